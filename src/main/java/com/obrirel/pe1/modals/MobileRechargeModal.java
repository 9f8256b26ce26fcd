/*
 * Holds one operator entry as five String fields with a getter and setter for each and a toString
 * that prints all five; nothing checks or converts the values.
 */
package com.obrirel.pe1.modals;

/**
 * With only the implicit no-arg constructor, every field starts null until its setter is called.
 */
public class MobileRechargeModal {


    private String apisource;

    private String opid;

    private String opcode;

    private String operatorname;

    private String operator_type;

    public String getApisource ()
    {
        return apisource;
    }

    public void setApisource (String apisource)
    {
        this.apisource = apisource;
    }

    public String getOpid ()
    {
        return opid;
    }

    public void setOpid (String opid)
    {
        this.opid = opid;
    }

    public String getOpcode ()
    {
        return opcode;
    }

    public void setOpcode (String opcode)
    {
        this.opcode = opcode;
    }

    public String getOperatorname ()
    {
        return operatorname;
    }

    public void setOperatorname (String operatorname)
    {
        this.operatorname = operatorname;
    }

    public String getOperator_type ()
    {
        return operator_type;
    }

    public void setOperator_type (String operator_type)
    {
        this.operator_type = operator_type;
    }

    @Override
    public String toString()
    {
        // A null field shows up as the text "null" in this string.
        return "ClassPojo [apisource = "+apisource+", opid = "+opid+", opcode = "+opcode+", operatorname = "+operatorname+", operator_type = "+operator_type+"]";
    }

}
