/*
 * A selectable project type with stage, name, description and id strings plus a public checked
 * flag.
 */
package com.zalbevik.gcsupplier.beans;

public class LookProjectType {
    private String ProjectStage;
    private String TypeName;
    private String TypeDes;
    private String typeId;
    public boolean isChecked;

    public String getProjectStage() {
        return ProjectStage;
    }

    /**
     * The capitalized fields differ in case from the parameters, so the unqualified assignments in
     * these setters reach the fields.
     */
    public void setProjectStage(String projectStage) {
        ProjectStage = projectStage;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTypeDes() {
        return TypeDes;
    }

    public void setTypeDes(String typeDes) {
        TypeDes = typeDes;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
