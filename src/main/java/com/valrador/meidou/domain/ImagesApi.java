/*
 * Wraps a list of strings with an rtn int; data stays null until setData is called, and getData
 * returns the stored list itself.
 */
package com.valrador.meidou.domain;

import java.util.List;

public class ImagesApi {
    private List<String> data;
    private int rtn;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public int getRtn() {
        return rtn;
    }

    public void setRtn(int rtn) {
        this.rtn = rtn;
    }
}
