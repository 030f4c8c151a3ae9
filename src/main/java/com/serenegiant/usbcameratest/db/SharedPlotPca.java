/*
 * Parcels six array fields: three string arrays, one double array and two double matrices. Each is
 * a public field and also has a getter and setter that share the caller's reference. All six go
 * through Java serialization, written and read in the same order: nome, var, u, vt, corInfo,
 * domain.
 */
package com.serenegiant.usbcameratest.db;

import android.os.Parcel;
import android.os.Parcelable;

public class SharedPlotPca  implements Parcelable {
    /**
     * Every field stays null until a setter or the Parcel constructor fills it.
     */
    public SharedPlotPca() {
    }

    public String[] getNome() { return nome; }
    public void setNome(String[] _nome) { this.nome = _nome; }
    public String[] nome=null;

    public double[] getVar() { return var; }
    public void setVar(double[] _var) { this.var = _var; }
    public double[] var=null;

    public double[][] getU() { return u; }
    public void setU(double[][] _u) { this.u = _u; }
    public double[][] u=null;

    public double[][] getVt() { return vt; }
    public void setVt(double[][] _vt) { this.vt = _vt; }
    public double[][] vt=null;

    public String[] getCorInfo() { return corInfo; }
    public void setCorInfo(String[] _corInfo) { this.corInfo = _corInfo; }
    public String[] corInfo=null;

    public String[] getDomain() { return domain; }
    public void setDomain(String[] _domain) { this.domain = _domain; }
    public String[] domain=null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(nome);
        dest.writeSerializable(var);
        dest.writeSerializable(u);
        dest.writeSerializable(vt);
        dest.writeSerializable(corInfo);
        dest.writeSerializable(domain);
    }

    public static final Creator<SharedPlotPca> CREATOR = new Creator<SharedPlotPca>() {
        @Override
        public SharedPlotPca createFromParcel(Parcel in) { return new SharedPlotPca(in); }
        @Override
        public SharedPlotPca[] newArray(int size) { return new SharedPlotPca[size]; }
    };
    /**
     * Must read in the exact order writeToParcel wrote, so any change there has to be mirrored
     * here position by position.
     */
    public SharedPlotPca(Parcel in) {
        this.nome = (String[]) in.readSerializable();
        this.var = (double[]) in.readSerializable();
        this.u = (double[][]) in.readSerializable();
        this.vt = (double[][]) in.readSerializable();
        this.corInfo = (String[]) in.readSerializable();
        this.domain = (String[]) in.readSerializable();
    }
}
