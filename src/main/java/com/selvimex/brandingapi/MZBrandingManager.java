package com.selvimex.brandingapi;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * Holds the module branding read from the brand properties assets (key = property name of a
 * branding class, e.g. helpIconFontName) and hands out the branding objects filled from it.
 */
public class MZBrandingManager {

    private final Properties brandProperties = new Properties();

    /** Adds the knowledge center brand properties (kc_brand.properties); the stream is closed. */
    public synchronized void initKnowledgeCenterBranding(InputStream inputStream) throws IOException {
        try {
            brandProperties.load(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * A new object of the named branding class whose String properties are set from the loaded
     * brand properties of the same name; properties not branded stay null. An unknown class gives null.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getBrandingProperties(String className) {
        try {
            Class<?> type = Class.forName(className);
            Object branding = type.getDeclaredConstructor().newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    String value = brandProperties.getProperty(field.getName());
                    if (value != null && field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(branding, value.trim());
                    }
                }
            }
            return (T) branding;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
