/*
 * Wraps one int province code; an unset instance holds 0.
 */
package com.talbera.request.bean;

public class ProvinceCode {
    private int provinceCode;

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }
}
