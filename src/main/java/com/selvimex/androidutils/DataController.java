/*
 * Holds one product registration, one serial and one product in a process-wide singleton, so
 * separate screens can pass these objects to each other in memory. Each value stays until it is
 * replaced or the process ends. Getters return null until the matching setter has run, and setters
 * store the reference they are given.
 */
package com.selvimex.androidutils;

import com.selvimex.domain.product.Product;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;

/**
 * Class to keep data temporarily in memory as singleton object
 */
public class DataController {

    ProductRegistration productRegistration;
    ProductSerial productSerial;
    Product productInfo;


    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final DataController ourInstance = new DataController();


    public static DataController getInstance() {
        return ourInstance;
    }

    private DataController() {
    }

    public ProductRegistration getProductRegistration() {
        return productRegistration;
    }

    public void setProductRegistration(ProductRegistration productRegistration) {
        this.productRegistration = productRegistration;
    }

    public ProductSerial getProductSerial() {
        return productSerial;
    }

    public void setProductSerial(ProductSerial productSerial) {
        this.productSerial = productSerial;
    }

    public Product getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(Product productInfo) {
        this.productInfo = productInfo;
    }
}
