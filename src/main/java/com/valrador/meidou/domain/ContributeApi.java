package com.valrador.meidou.domain;

import java.util.List;

/**
 * Reply of a performer's contribution board, largest contributor first. The row type is the
 * top-level class ContributeApi$DataBean, not a nested class.
 */
public class ContributeApi {
    private List<ContributeApi$DataBean> data;

    public List<ContributeApi$DataBean> getData() {
        return data;
    }
}
