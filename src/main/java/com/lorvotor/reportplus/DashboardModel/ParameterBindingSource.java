/*
 * Extends BindingSource with a parameter name; clone lets BindingSource copy its part first, then
 * carries parameterName over.
 */
package com.lorvotor.reportplus.DashboardModel;

public class ParameterBindingSource extends BindingSource {
    public String parameterName;

    @Override
    public Object clone() throws CloneNotSupportedException {
        ParameterBindingSource parameterBindingSource = (ParameterBindingSource) super.clone();
        parameterBindingSource.parameterName = this.parameterName;
        return parameterBindingSource;
    }
}
