/*
 * Holds the full detail record of one project on top of BaseBean. It keeps identity and version,
 * classification names, stage and schedule texts, location codes and names, coordinates, building
 * attributes, remark texts, counts, flags, and lists of follow-up entries, type tabs and related
 * people. Every method is a getter or setter that reads or writes one field directly, with no
 * checks or conversion. The object's state is just its fields, so no call order is required. List
 * getters and setters pass the list reference through, so changing a returned list changes the
 * list this object holds.
 */
package com.zalbevik.gcsupplier.beans;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailInfo extends BaseBean {

	/**
	 * These accessors come before the field list but work on viewName, which is declared further
	 * down. Java lets methods use a field that is declared later in the class.
	 */
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}


	/**
	 * As an int it reads 0 until setRemainCount is called.
	 */
	private int remainCount;//接收信息剩下的次数
	
	/**
	 * Kept as an int, not a boolean. This class gives no meaning to particular values, so callers
	 * decide how to read it, and it starts at 0.
	 */
	private int isNormal;
	private String projectName;
	/**
	 * This field is public, unlike its neighbours. It can be written directly or through
	 * setEnjoyID, and both paths change the same int.
	 */
	public int enjoyID;
	/**
	 * A primitive int, so an unset project id reads as 0 rather than null. The id in
	 * ProjectInfoFollow is an Integer and starts null.
	 */
	private int projectID;
	private String projectDesc;
	private String projectType;
	/**
	 * Null until setProjectInfoFollow is called. The getter then returns that same list reference.
	 */
	private List<ProjectInfoFollow> projectInfoFollow;
	private String stageCode;
	private String projectTypeOneName;
	private String projectTypeTwoName;;
	private String projectStage;
	private String projectStyle;
	private String projectSite;
	private String projectCost;
	/**
	 * 添加项目地址信息
	 */
	private String projectDistrictCode;
	private String projectDistrictName;
	/**
	 * Each location level keeps a code and a name in separate fields. Nothing here derives one
	 * from the other or keeps them matched, so whoever sets a code should also set its name.
	 */
	private String projectProvinceCode;
	private String projectProvinceName;
	private String projectCityCode;
	private String projectCityName;
	
	private String viewName;
	
	/**
	 * Times, areas, cost and investment amounts are kept as raw strings, so no parsing, unit
	 * handling or format check happens in this class.
	 */
	private String onStreamTime;
	private String completeTime;
	private String coveredArea;
	private String materialList;
	private String updated_at;
	private String totalInvestment;
	private String bodyConstructionStageName;
	private String bodyDesignStageName;
	private String inOutdoorFinishStageName;
	private String projectScaleName;
	private String planDateOfCommencePrecision;
	private String finishDatePrecesion;
	/**
	 * note, image and commentary are Integer, so they start null. Unboxing one of them into an int
	 * without a null check throws NullPointerException.
	 */
	private Integer note;
	private String address;
	/**
	 * Null until setProjectOneList stores a list.
	 */
	private List<OneLevelProjectTypeTabsReleases> projectOneList;
	private Integer image;
	private Integer commentary;
	/**
	 * Primitive flags read through isGeng and isEnjoyed. Both are false until set.
	 */
	private boolean geng;
	private boolean enjoyed;
    /**
     * Both coordinates read 0.0 when never set, and a caller cannot tell that apart from a real
     * value of 0.0.
     */
    private double latitude;
    private double longitude;
    private String projectNumber;
    private String version;
    private String projectTypeName;// 项目类别

	private String space;//项目空间 类似"办公"
    private String projectlayer; //楼层
    private String wallmaterial;//外墙材料
    private String steelStructure;//钢结构
    private String decorateCondition;//装修情况

    private String heatingmethod;               //供暖方式
    private String demandofari;                   //用气要求
    private String elevator;                         //电梯

    private String jieduanbeizhu;                //阶段备注
    private String fenbaobeizhu;                 //分包备注
    private String gongqibeizhu;                   //工期备注
    /**
     * Stored on its own. Nothing in this class ties it to the size of projectRelatePerson, so the
     * two can disagree.
     */
    private int linkUsersCount;                   //联系人总数
	
	public String getProjectProvinceCode() {
		return projectProvinceCode;
	}
	public void setProjectProvinceCode(String projectProvinceCode) {
		this.projectProvinceCode = projectProvinceCode;
	}
	
	public String getProjectCityCode() {
		return projectCityCode;
	}
	public void setProjectCityCode(String projectCityCode) {
		this.projectCityCode = projectCityCode;
	}
	public String getProjectProvinceName() {
		return projectProvinceName;
	}
	public void setProjectProvinceName(String projectProvinceName) {
		this.projectProvinceName = projectProvinceName;
	}
	public String getProjectCityName() {
		return projectCityName;
	}
	public void setProjectCityName(String projectCityName) {
		this.projectCityName = projectCityName;
	}
	public String getProjectDistrictCode() {
		return projectDistrictCode;
	}
	public void setProjectDistrictCode(String projectDistrictCode) {
		this.projectDistrictCode = projectDistrictCode;
	}
	public String getProjectDistrictName() {
		return projectDistrictName;
	}
	public void setProjectDistrictName(String projectDistrictName) {
		this.projectDistrictName = projectDistrictName;
	}
	public int getLinkUsersCount() {
		return linkUsersCount;
	}
	public void setLinkUsersCount(int linkUsersCount) {
		this.linkUsersCount = linkUsersCount;
	}
	public int getIsNormal() {
		return isNormal;
	}
	public void setIsNormal(int isNormal) {
		this.isNormal = isNormal;
	}
	/**
	 * Package-private and the only list created up front. getProjectRelatePerson therefore returns
	 * an empty ArrayList rather than null until setProjectRelatePerson replaces it. After that
	 * setter is called with null, the getter returns null.
	 */
	List<ProjectRelatePerson> projectRelatePerson = new ArrayList<ProjectRelatePerson>();
	/**
	 * Reached through isLocal and setLocal, so under JavaBeans naming the boolean property is
	 * local.
	 */
	private boolean isLocal;

    public String getResultMsg() {
		return resultMsg;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	/**
	 * Written only through setResultMsg. No other method in this class reads or fills it.
	 */
	private String resultMsg;

    public int getRemainCount() {
        return remainCount;
    }
    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }
	
    public String getProjectStyle() {
        return projectStyle;
    }
    public void setProjectStyle(String projectStyle) {
        this.projectStyle = projectStyle;
    }
    public String getStageCode() {
		return stageCode;
	}
	public void setStageCode(String stageCode) {
		this.stageCode = stageCode;
	}
	
	public String getProjectTypeOneName() {
        return projectTypeOneName;
    }
    public void setProjectTypeOneName(String projectTypeOneName) {
        this.projectTypeOneName = projectTypeOneName;
    }
    public String getProjectTypeTwoName() {
        return projectTypeTwoName;
    }
    public void setProjectTypeTwoName(String projectTypeTwoName) {
        this.projectTypeTwoName = projectTypeTwoName;
    }
    
    public List<OneLevelProjectTypeTabsReleases> getProjectOneList() {
		return projectOneList;
	}
	public void setProjectOneList(List<OneLevelProjectTypeTabsReleases> projectOneList) {
		this.projectOneList = projectOneList;
	}
	/**
	 * Returns the stored reference, or null when no list was set.
	 */
	public List<ProjectInfoFollow> getProjectInfoFollow() {
		return projectInfoFollow;
	}
	public void setProjectInfoFollow(List<ProjectInfoFollow> projectInfoFollow) {
		this.projectInfoFollow = projectInfoFollow;
	}
	public String getJieduanbeizhu() {
		return jieduanbeizhu;
	}
	public void setJieduanbeizhu(String jieduanbeizhu) {
		this.jieduanbeizhu = jieduanbeizhu;
	}
	public String getFenbaobeizhu() {
		return fenbaobeizhu;
	}
	public void setFenbaobeizhu(String fenbaobeizhu) {
		this.fenbaobeizhu = fenbaobeizhu;
	}
	public String getGongqibeizhu() {
		return gongqibeizhu;
	}
	public void setGongqibeizhu(String gongqibeizhu) {
		this.gongqibeizhu = gongqibeizhu;
	}
	private String ownerType;//业主性质
    private String foreignInvestment;//外商投资
	public String getOwnerType() {
		return ownerType;
	}
	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}
	public String getForeignInvestment() {
		return foreignInvestment;
	}
	public void setForeignInvestment(String foreignInvestment) {
		this.foreignInvestment = foreignInvestment;
	}
	public String getProjectTypeName() {
		return projectTypeName;
	}
	public void setProjectTypeName(String projectTypeName) {
		this.projectTypeName = projectTypeName;
	}
	public String getSpace() {
		return space;
	}
	public void setSpace(String space) {
		this.space = space;
	}
	public String getProjectlayer() {
		return projectlayer;
	}
	public void setProjectlayer(String projectlayer) {
		this.projectlayer = projectlayer;
	}
	public String getWallmaterial() {
		return wallmaterial;
	}
	public void setWallmaterial(String wallmaterial) {
		this.wallmaterial = wallmaterial;
	}
	public String getSteelStructure() {
		return steelStructure;
	}
	public void setSteelStructure(String steelStructure) {
		this.steelStructure = steelStructure;
	}

	public String getDecorateCondition() {
		return decorateCondition;
	}

	public void setDecorateCondition(String decorateCondition) {
		this.decorateCondition = decorateCondition;
	}

	public String getHeatingmethod() {
		return heatingmethod;
	}
	public void setHeatingmethod(String heatingmethod) {
		this.heatingmethod = heatingmethod;
	}
	public String getDemandofari() {
		return demandofari;
	}
	public void setDemandofari(String demandofari) {
		this.demandofari = demandofari;
	}
	public String getElevator() {
		return elevator;
	}
	public void setElevator(String elevator) {
		this.elevator = elevator;
	}
	public String getProjectNumber() {
		return projectNumber;
	}
	public void setProjectNumber(String projectNumber) {
		this.projectNumber = projectNumber;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	
	/**
	 * Works on projectReleaseTime, which is declared just below the accessors.
	 */
	public String getProjectReleaseTime() {
		return projectReleaseTime;
	}
	public void setProjectReleaseTime(String projectReleaseTime) {
		this.projectReleaseTime = projectReleaseTime;
	}
	private String projectReleaseTime;


	public int getEnjoyID() {
		return enjoyID;
	}
	public void setEnjoyID(int enjoyID) {
		this.enjoyID = enjoyID;
	}


	/**
	 * May return null because the field is an Integer with no default.
	 */
	public Integer getNote() {
		return note;
	}
	public void setNote(Integer note) {
		this.note = note;
	}
	public Integer getImage() {
		return image;
	}

	public void setImage(Integer image) {
		this.image = image;
	}
	public Integer getCommentary() {
		return commentary;
	}

	public void setCommentary(Integer commentary) {
		this.commentary = commentary;
	}

	public boolean isEnjoyed() {
		return enjoyed;
	}
	public void setEnjoyed(boolean enjoyed) {
		this.enjoyed = enjoyed;
	}	
  
    
	public boolean isGeng() {
		return geng;
	}
	public void setGeng(boolean geng) {
		this.geng = geng;
	}
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public int getProjectID() {
		return projectID;
	}

	public void setProjectID(int projectID) {
		this.projectID = projectID;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDesc() {
		return projectDesc;
	}

	public void setProjectDesc(String projectDesc) {
		this.projectDesc = projectDesc;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getProjectStage() {
		return projectStage;
	}

	public void setProjectStage(String projectStage) {
		this.projectStage = projectStage;
	}

	public String getProjectSite() {
		return projectSite;
	}

	public void setProjectSite(String projectSite) {
		this.projectSite = projectSite;
	}

	public String getProjectCost() {
		return projectCost;
	}

	public void setProjectCost(String projectCost) {
		this.projectCost = projectCost;
	}

	public String getOnStreamTime() {
		return onStreamTime;
	}

	public void setOnStreamTime(String onStreamTime) {
		this.onStreamTime = onStreamTime;
	}

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public String getCoveredArea() {
		return coveredArea;
	}

	public void setCoveredArea(String coveredArea) {
		this.coveredArea = coveredArea;
	}

	public String getMaterialList() {
		return materialList;
	}

	public void setMaterialList(String materialList) {
		this.materialList = materialList;
	}

	/**
	 * The accessor names keep the field's underscore, so the bean property is updated_at.
	 */
	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
	public String getTotalInvestment() {
		return totalInvestment;
	}

	public void setTotalInvestment(String totalInvestment) {
		this.totalInvestment = totalInvestment;
	}

	public String getBodyConstructionStageName() {
		return bodyConstructionStageName;
	}

	public void setBodyConstructionStageName(String bodyConstructionStageName) {
		this.bodyConstructionStageName = bodyConstructionStageName;
	}

	public String getBodyDesignStageName() {
		return bodyDesignStageName;
	}

	public void setBodyDesignStageName(String bodyDesignStageName) {
		this.bodyDesignStageName = bodyDesignStageName;
	}

	public String getInOutdoorFinishStageName() {
		return inOutdoorFinishStageName;
	}

	public void setInOutdoorFinishStageName(String inOutdoorFinishStageName) {
		this.inOutdoorFinishStageName = inOutdoorFinishStageName;
	}

	public String getProjectScaleName() {
		return projectScaleName;
	}

	public void setProjectScaleName(String projectScaleName) {
		this.projectScaleName = projectScaleName;
	}
	public String getPlanDateOfCommencePrecision() {
		return planDateOfCommencePrecision;
	}

	public void setPlanDateOfCommencePrecision(String planDateOfCommencePrecision) {
		this.planDateOfCommencePrecision = planDateOfCommencePrecision;
	}

	public String getFinishDatePrecesion() {
		return finishDatePrecesion;
	}

	public void setFinishDatePrecesion(String finishDatePrecesion) {
		this.finishDatePrecesion = finishDatePrecesion;
	}
	
	/**
	 * Returns the live list. Adding to it changes this object without any setter call.
	 */
	public List<ProjectRelatePerson> getProjectRelatePerson() {
        return projectRelatePerson;
    }
    /**
     * Stores the given reference as is; no copy is made.
     */
    public void setProjectRelatePerson(List<ProjectRelatePerson> projectRelatePerson) {
        this.projectRelatePerson = projectRelatePerson;
    }

    public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
}
