/*
 * Keeps a few string and double arrays as app-wide state on the Application object, so components
 * that reach it can pass results to one another. Setters store the caller's array itself, not a
 * copy, and getters return that same array. Changes made through any holder of the array are
 * therefore visible to all the others.
 */
package com.serenegiant.usbcameratest.db;

import android.app.Application;

public class SharedData extends Application {

    public String[] nome;
    public double[] var;
    public double[][] u;
    public double[][] vt;
    public String[] corInfo;
    public String[] domain;

    public String[] getNome(){
        return nome;
    }

    public void setNome(String[] _nome){
        nome = _nome;
    }

    public double[] getVar(){
        return var;
    }

    public void setVar(double[] _var){
        var = _var;
    }

    public double[][] getU(){
        return u;
    }

    public void setU(double[][] _u){
        u = _u;
    }

    public double[][] getVt() {
        return vt;
    }

    public void setVt(double[][] _vt){
        vt = _vt;
    }

    public String[] getCorInfo() {
        return corInfo;
    }

    public void setCorInfo(String[] _corInfo){
        corInfo = _corInfo;
    }

    public String[] getDomain() {
        return domain;
    }

    public void setDomain(String[] _domain){
        domain = _domain;
    }

    /**
     * Starts every field at null, so each getter returns null until something is set.
     */
    @Override
    public void onCreate(){
        nome    = null;
        var     = null;
        u       = null;
        vt      = null;
        corInfo = null;
        domain = null;
    }
}
