/*
 * Holds one history record as twelve String fields, each with a getter and setter, plus a toString
 * that prints them all. No value is converted or validated: amount and the request and response
 * times stay as text, so any caller doing arithmetic or date handling must parse them and allow
 * for null.
 */
package com.obrirel.pe1.modals;

/**
 * Only the implicit no-arg constructor exists, so a new instance has every field null until set;
 * if Gson fills it, it matches JSON keys to these field names, so renaming a field changes which
 * key it reads.
 */
public class HistoryModal {

    private String apisource;

    /**
     * Kept as text, so summing or comparing amounts needs an explicit parse.
     */
    private String amount;

    private String reqtime;

    private String restime;

    private String mobileno;

    private String responcecode;

    private String operatorid;

    private String optional2;

    private String recid;

    private String optional1;

    private String status;

    /**
     * Spelled stausdesc, and the getter and setter use the same spelling.
     */
    private String stausdesc;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStausdesc() {
        return stausdesc;
    }

    public void setStausdesc(String stausdesc) {
        this.stausdesc = stausdesc;
    }

    public String getApisource ()
    {
        return apisource;
    }

    public void setApisource (String apisource)
    {
        this.apisource = apisource;
    }

    public String getReqtime ()
    {
        return reqtime;
    }

    public void setReqtime (String reqtime)
    {
        this.reqtime = reqtime;
    }

    public String getRestime ()
    {
        return restime;
    }

    public void setRestime (String restime)
    {
        this.restime = restime;
    }

    public String getMobileno ()
    {
        return mobileno;
    }

    public void setMobileno (String mobileno)
    {
        this.mobileno = mobileno;
    }

    public String getResponcecode ()
    {
        return responcecode;
    }

    public void setResponcecode (String responcecode)
    {
        this.responcecode = responcecode;
    }

    public String getOperatorid ()
    {
        return operatorid;
    }

    public void setOperatorid (String operatorid)
    {
        this.operatorid = operatorid;
    }

    public String getOptional2 ()
    {
        return optional2;
    }

    public void setOptional2 (String optional2)
    {
        this.optional2 = optional2;
    }

    public String getRecid ()
    {
        return recid;
    }

    public void setRecid (String recid)
    {
        this.recid = recid;
    }

    public String getOptional1 ()
    {
        return optional1;
    }

    public void setOptional1 (String optional1)
    {
        this.optional1 = optional1;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        // Prints amount and stausdesc first rather than in declaration order; a null field appears
        // as "null".
        return "ClassPojo [amount = "+amount+", stausdesc = "+stausdesc+", apisource = "+apisource+", reqtime = "+reqtime+", restime = "+restime+", mobileno = "+mobileno+", responcecode = "+responcecode+", operatorid = "+operatorid+", optional2 = "+optional2+", recid = "+recid+", optional1 = "+optional1+", status = "+status+"]";
    }
}
