/*
 * Holds one entry of the list that MapJobDataSource.getMapJobList delivers: a truck number, a job
 * number and plac, all kept as plain strings with getters and setters. Serializable lets an
 * instance travel as a serializable extra.
 */
package com.zentavia.goctapp.main.map.model;

import java.io.Serializable;

public class GoctMapJobModel implements Serializable {

    private String truck_NO;
    private String jobno;
    private String plac;

    public String getTruck_NO() {
        return truck_NO;
    }

    public void setTruck_NO(String truck_NO) {
        this.truck_NO = truck_NO;
    }

    public String getJobno() {
        return jobno;
    }

    public void setJobno(String jobno) {
        this.jobno = jobno;
    }

    public String getPlac() {
        return plac;
    }

    public void setPlac(String plac) {
        this.plac = plac;
    }
}
