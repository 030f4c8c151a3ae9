/*
 * Carries a bundle of plot values between Android components as a Parcelable: two strings, an int
 * flag, several double arrays and matrices, a string array and a list of string maps. Every field
 * is public and also has a getter and setter that store and return the caller's reference as is.
 * writeToParcel and the Parcel constructor must visit the fields in the same order, because a
 * Parcel is read back one value after another.
 */
package com.serenegiant.usbcameratest.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class SharedPlotData implements Parcelable {

    /**
     * Leaves pts and idRef as empty strings, flag at 0 and every array and list field null until
     * something sets them.
     */
    public SharedPlotData() { }

    public String getPts() {
        return pts;
    }

    public void setPts(String _pts) {
        this.pts = _pts;
    }

    public String pts="";
    public String getIdRef() {
        return idRef;
    }

    public void setIdRef(String _idRef) {
        this.idRef = _idRef;
    }
    public String idRef="";
    public double[][] getListEq() {
        return listEq;
    }

    public void setListEq(double[][] _listEq) {
        this.listEq = _listEq;
    }
    public double[][] listEq=null;
    public double[][] getCurva() {
        return curva;
    }

    public void setCurva(double[][] _curva) {
        this.curva = _curva;
    }
    public double[][] curva=null;
    public int getFlag() {
        return flag;
    }

    public void setFlag(int _flag) {
        this.flag = _flag;
    }
    public int flag=0;
    public double[] getRes() {
        return res;
    }

    public void setRes(double[] _res) {
        this.res = _res;
    }
    public double[] res=null;
    public double[][] getResX() {
        return resX;
    }

    public void setResX(double[][] _resX) {
        this.resX = _resX;
    }
    public double[][] resX=null;
    public String[] getName() {
        return name;
    }

    public void setName(String[] _name) {
        this.name = _name;
    }

    public String[] name=null;
    public double[] getListEqVect() {
        return listEqVect;
    }

    public void setListEqVect(double[] _listEqVect) {
        this.listEqVect = _listEqVect;
    }

    public double[] listEqVect;
    public double[] getCurvaVect() {
        return curvaVect;
    }

    public void setCurvaVect(double[] _curvaVect) {
        this.curvaVect = _curvaVect;
    }

    public double[] curvaVect;
    public ArrayList<HashMap<String, String>> getList() {
        return list;
    }

    public void setList(ArrayList<HashMap<String, String>> _list) {
        this.list = _list;
    }
    public ArrayList<HashMap<String, String>> list=null;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is pts, idRef, listEq, curva, listEqVect, curvaVect, res, resX, name, flag,
        // list. The Parcel constructor reads that same sequence, so a field added here must be
        // added at the same position there.
        dest.writeString(pts);
        dest.writeString(idRef);
        dest.writeSerializable(listEq);
        dest.writeSerializable(curva);
        dest.writeSerializable(listEqVect);
        dest.writeSerializable(curvaVect);
        dest.writeSerializable(res);
        dest.writeSerializable(resX);
        dest.writeSerializable(name);
        dest.writeInt(flag);
        dest.writeSerializable(list);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the constructor below.
     */
    public static final Creator<SharedPlotData> CREATOR = new Creator<SharedPlotData>() {
        @Override
        public SharedPlotData createFromParcel(Parcel in) { return new SharedPlotData(in); }
        @Override
        public SharedPlotData[] newArray(int size) { return new SharedPlotData[size]; }
    };
    /**
     * Each readSerializable result is cast to the type written at that position, so if the read
     * order drifts from the write order the result is a ClassCastException or swapped values.
     */
    public SharedPlotData(Parcel in) {
        this.pts = in.readString();
        this.idRef = in.readString();
        this.listEq = (double[][]) in.readSerializable();
        this.curva = (double[][]) in.readSerializable();
        this.listEqVect = (double[]) in.readSerializable();
        this.curvaVect = (double[]) in.readSerializable();
        this.res = (double[]) in.readSerializable();
        this.resX = (double[][]) in.readSerializable();
        this.name = (String[]) in.readSerializable();
        this.flag = in.readInt();
        // The cast is unchecked: at runtime only the outer ArrayList type is verified, not the map
        // contents.
        this.list = (ArrayList<HashMap<String, String>>) in.readSerializable();
    }
}
