/*
 * Holds one result row of the truck number search, which MapJobDataSource.searchTruck passes on as
 * a list. Every field is a String with a matching getter and setter, and none is checked or
 * converted here. Being Serializable, a row can be put into an Intent or Bundle as a serializable
 * extra.
 */
package com.zentavia.goctapp.main.map.model;

import java.io.Serializable;

public class GoctTruckModel implements Serializable {

    private String headNo;
    private String priCode;
    private String gjobType;
    private String yequNo;
    private String cntrNo;
    private String bookingNo;
    private String blNo;
    private String gpassGate;

    /**
     * Location and time fields stay raw strings; turning gisPosition into coordinates or yardTime
     * into a date is up to the caller. gisPosition shares its name with the body key getMapNavUrl
     * sends.
     */
    private String position;
    private String yardTime;
    private String gisPosition;

    public String getHeadNo() {
        return headNo;
    }

    public void setHeadNo(String headNo) {
        this.headNo = headNo;
    }

    public String getPriCode() {
        return priCode;
    }

    public void setPriCode(String priCode) {
        this.priCode = priCode;
    }

    public String getGjobType() {
        return gjobType;
    }

    public void setGjobType(String gjobType) {
        this.gjobType = gjobType;
    }

    public String getYequNo() {
        return yequNo;
    }

    public void setYequNo(String yequNo) {
        this.yequNo = yequNo;
    }

    public String getCntrNo() {
        return cntrNo;
    }

    public void setCntrNo(String cntrNo) {
        this.cntrNo = cntrNo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGpassGate() {
        return gpassGate;
    }

    public void setGpassGate(String gpassGate) {
        this.gpassGate = gpassGate;
    }

    public String getYardTime() {
        return yardTime;
    }

    public void setYardTime(String yardTime) {
        this.yardTime = yardTime;
    }

    public String getBookingNo() {
        return bookingNo;
    }

    public void setBookingNo(String bookingNo) {
        this.bookingNo = bookingNo;
    }

    public String getBlNo() {
        return blNo;
    }

    public void setBlNo(String blNo) {
        this.blNo = blNo;
    }

    public String getGisPosition() {
        return gisPosition;
    }

    public void setGisPosition(String gisPosition) {
        this.gisPosition = gisPosition;
    }
}
