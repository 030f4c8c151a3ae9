package com.serenegiant.usbcameratest.tools;

import android.app.Application;

/**
 * Process-wide holder for results passed between screens; values live only as long as the process.
 * Setters keep the given array references, so later changes to an array show through every getter.
 */
public class PhotoMetrix extends Application {
    public String[] nome;
    public double[] var;
    public double[][] u;
    public double[][] vt;
    public String[] corInfo;
    public String[] domain;
    public String samp;
    public double[][] pls;
    public double[][] conc;
    public double[] rsquared;
    public double[][] plsy;
    public double[][] concy;

    public String[] getNome() {
        return nome;
    }

    public void setNome(String[] var) {
        this.nome = var;
    }

    /**
     * Old array-declarator form: the return type is double[].
     */
    public double getVar()[] {
        return var;
    }

    public void setVar(double[] var) {
        this.var = var;
    }

    public double getU()[][] {
        return u;
    }

    public void setU(double[][] var) {
        this.u = var;
    }

    public double getVt()[][] {
        return vt;
    }

    public void setVt(double[][] var) {
        this.vt = var;
    }

    public String[] getCorInfo() {
        return corInfo;
    }

    public void setCorInfo(String[] var) {
        this.corInfo = var;
    }

    public String[] getDomain() {
        return domain;
    }

    public void setDomain(String[] var) {
        this.domain = var;
    }

    public String getSamp() {
        return samp;
    }

    public void setSamp(String var) {
        this.samp = var;
    }

    public double getPls()[][] {
        return pls;
    }

    public void setPls(double[][] var) {
        this.pls = var;
    }

    public double getConc()[][] {
        return conc;
    }

    public void setConc(double[][] var) {
        this.conc = var;
    }


    public double getRSquared()[] {
        return rsquared;
    }

    public void setRSquared(double[] var) {
        this.rsquared = var;
    }

    public double getPlsY()[][] {
        return plsy;
    }

    public void setPlsY(double[][] var) {
        this.plsy = var;
    }

    public double getConcY()[][] {
        return concy;
    }

    public void setConcY(double[][] var) {
        this.concy = var;
    }



    /**
     * Every process starts with all results cleared.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        invalidate();
    }

    /**
     * Leaves every field null, so getters return null until set again.
     */
    public void invalidate() {
        nome = null;
        var = null;
        u = null;
        vt = null;
        corInfo = null;
        domain = null;
        samp = null;
        conc = null;
        pls = null;
        rsquared = null;
        concy = null;
        plsy = null;
    }
}
