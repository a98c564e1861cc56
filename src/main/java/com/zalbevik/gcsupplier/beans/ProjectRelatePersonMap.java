/*
 * Groups a list of ProjectRelatePerson entries under one functionName. Both fields are public and
 * also have accessors, so direct writes and setter calls change the same state. personList is null
 * until it is assigned.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.List;

public class ProjectRelatePersonMap {

    public List<ProjectRelatePerson> personList;
    
    public String functionName;
    
    public List<ProjectRelatePerson> getPersonList() {
        return personList;
    }

    public void setPersonList(List<ProjectRelatePerson> personList) {
        this.personList = personList;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
    


}
