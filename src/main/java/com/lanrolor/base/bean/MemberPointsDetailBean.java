/*
 * Holds one points-history record as returned data. It keeps ids, the points count, text fields
 * and an integer tag. The constructor sets ptag to 1, so a new record has that value until setPtag
 * replaces it. Every other wrapper field starts as null.
 */
package com.lanrolor.base.bean;

public class MemberPointsDetailBean {
    private String compId;
    /**
     * Boxed Integer, so it can be null; unboxing getPoints() into an int throws a
     * NullPointerException when no value was set.
     */
    private Integer points;
    private String creatTime;
    private String descript;//描述
    /**
     * Boxed Long, so the id can be null until setId is called.
     */
    private Long id;
    private String opertUserId;
    private String opertusername;
    private String payNo;
    private Integer ptag;

    /**
     * Gives ptag a starting value of 1. Any code that builds the bean through this constructor
     * sees 1, not null.
     */
    public MemberPointsDetailBean() {
        ptag=1;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getOpertUserId() {
        return opertUserId;
    }

    public void setOpertUserId(String opertUserId) {
        this.opertUserId = opertUserId;
    }

    public String getOpertusername() {
        return opertusername;
    }

    public void setOpertusername(String opertusername) {
        this.opertusername = opertusername;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public Integer getPtag() {
        return ptag;
    }

    /**
     * Accepts null, which overwrites the default of 1 set by the constructor.
     */
    public void setPtag(Integer ptag) {
        this.ptag = ptag;
    }
}
