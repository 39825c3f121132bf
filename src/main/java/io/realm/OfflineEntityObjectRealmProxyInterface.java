/*
 * Getter and setter pairs for three string fields of an offline entity object, named in Realm's
 * proxy accessor style.
 */
package io.realm;

public interface OfflineEntityObjectRealmProxyInterface {
    String realmGet$entityDefn();
    void realmSet$entityDefn(String value);
    String realmGet$entityName();
    void realmSet$entityName(String value);

    String realmGet$resultDefnArrJSONStr();
    void realmSet$resultDefnArrJSONStr(String value);
}
