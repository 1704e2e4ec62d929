/*
 * Serializable carrier bean whose fields cover several separate shapes: paging and request inputs,
 * service type listings, the details of one traffic violation, account balances, and one
 * merchant's offer with its prices, rating and distance. All state sits in fields reached through
 * plain getters and setters. None of them validates input or checks one field against another, so
 * a caller fills only the subset it needs and the rest stay null, or 0 and 0.0 for the primitive
 * fields. Violations are held as a list of ServiceViolation and rescue progress as a list of
 * SosDetail. toString joins most fields into one line for logging.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Service implements Serializable {
    private Integer upServiceTypeSeq;    //上一级服务类型编号
    /**
     * Held as a String here while ServiceViolation keeps carOwnerSeq as an Integer, so moving the
     * value between the two needs an explicit parse or format.
     */
    private String carOwnerSeq;   //车主编号
    private String serviceOrderSeq;   //服务单编号
    private String insurancePackageSeq;
    /**
     * page and rows are stored as given; nothing in this class checks that they are positive or
     * turns them into an offset, so callers own those rules.
     */
    private Integer page;
    private Integer rows;
    private String telephoneNo;
    private String messageType;
    private Integer virityWay;
    private Date requestTime;
    
    private Integer id;
    private Integer type;
    private String order;

    private String serviceTypeName;        //服务类型名称
    private Integer serviceTypeSeq;        //服务类型编号
    private String servcieTypePic;         //logo图片的路径

    /**
     * A primitive double, so an object never given an agent price reports 0.0 and cannot be told
     * apart from a real zero fee; the boxed Double prices further down return null instead.
     */
    private double agentPrice;//代理费

    private String endorsementReason;      //违章原因
    private String endorsementCity;        //城市
    /**
     * canDeal, carEndorsementSeq and endorsementScore are Integer here but int in
     * ServiceViolation, and endorsementPrice is Double against double there; copying an unset
     * value across auto-unboxes null and throws NullPointerException.
     */
    private Integer canDeal;                 //能否代办
    private Integer carEndorsementSeq;       //车辆违章编号
    /**
     * A primitive long, the same type as ServiceViolation.endorsementTime, so it copies across
     * without conversion and reads 0 when never set.
     */
    private long endorsementTime;          //违章时间
    private String endorsementPlace;       //违章地点
    private Integer endorsementScore;        //违章扣分
    private Double endorsementPrice;        //违章罚款
    private String carId;                    //车编号

    /**
     * balanceIntegral is boxed and reads null when unset, while balanceMoney is a primitive and
     * reads 0.0, so the two need different "no value" checks.
     */
    private Integer balanceIntegral;
    private double balanceMoney;
    
    private Double number;
    
    private double driveMoney;
    
    /**
     * toString embeds this list, and List.toString prints each element through
     * ServiceViolation.toString, so one Service log line can grow with the number of violations.
     */
    private List<ServiceViolation> listMap;
    
    private List<SosDetail> noticeInfoMap; //救援进度
    
    /**
     * Long here but int in ShopsDetail; filling that class from this one unboxes null into a
     * NullPointerException, and a cast of a value above Integer.MAX_VALUE keeps only its low 32
     * bits.
     */
    private Long serviceOrgSeq; //服务商家编号
    /**
     * Both prices are independent boxed values that read null until set; nothing here picks which
     * one applies or compares them.
     */
    private Double serviceBrivafenPrice; //平台价
    private Double serviceBasicPrice; //指定商家价
    private Long brivafenServiceSeq; //服务编号
    private String primaryAddr; //商家地址
    private String chineseName; //商家名称
    private String brivafenServiceName; //服务名称
    private Integer score; //商家评分
    /**
     * Capitalised, unlike every other field; the setter relies on that to assign it without
     * "this".
     */
    private Float Average;//商家评分
    private Double juli;//距离  
    /**
     * Held as a Long, so a leading zero in a number is not kept; ShopsDetail holds brivafenTel as a
     * String.
     */
    private Long   brivafenTel;//电话
    
    private Double serviceReturnProfit; //返利服务商家给车主
    private Integer serviceTimes; // 服务次数
    private Integer serviceValidPeriod; //服务有效期
    private Double integralMoney; //可获得的积分
    private String desc;//描述
    private String serviceForm;  //服务形式（标准类型、单一类型、标准及单一类型）
    private Integer consumeNumber;//已预定次数
    
    
    /**
     * These two have no access modifier, so classes in the same package can write them directly
     * and skip the setters; serviceUsageTime reads 0 when unset, while serviceUsageNumber reads
     * null.
     */
    long serviceUsageTime;
    Integer serviceUsageNumber; // 该服务一共可使用的次数
    
	public Integer getConsumeNumber() {
		return consumeNumber;
	}
	public void setConsumeNumber(Integer consumeNumber) {
		this.consumeNumber = consumeNumber;
	}
	public double getAgentPrice() {
		return agentPrice;
	}
	public void setAgentPrice(double agentPrice) {
		this.agentPrice = agentPrice;
	}
	public double getDriveMoney() {
		return driveMoney;
	}
	public void setDriveMoney(double driveMoney) {
		this.driveMoney = driveMoney;
	}
	public List<ServiceViolation> getListMap() {
		return listMap;
	}
	public void setListMap(List<ServiceViolation> listMap) {
		this.listMap = listMap;
	}
	public List<SosDetail> getNoticeInfoMap() {
		return noticeInfoMap;
	}
	public long getServiceUsageTime() {
		return serviceUsageTime;
	}
	public void setServiceUsageTime(long serviceUsageTime) {
		this.serviceUsageTime = serviceUsageTime;
	}
	public Integer getServiceUsageNumber() {
		return serviceUsageNumber;
	}
	public void setServiceUsageNumber(Integer serviceUsageNumber) {
		this.serviceUsageNumber = serviceUsageNumber;
	}
	public String getEndorsementReason() {
        return endorsementReason;
    }
    public String getCarId() {
        return carId;
    }
    public void setCarId(String carId) {
        this.carId = carId;
    }
    public void setEndorsementReason(String endorsementReason) {
        this.endorsementReason = endorsementReason;
    }
    public String getEndorsementCity() {
        return endorsementCity;
    }
    public void setEndorsementCity(String endorsementCity) {
        this.endorsementCity = endorsementCity;
    }
    public Integer getCanDeal() {
        return canDeal;
    }
    public void setCanDeal(Integer canDeal) {
        this.canDeal = canDeal;
    }
    public Integer getCarEndorsementSeq() {
        return carEndorsementSeq;
    }
    public void setCarEndorsementSeq(Integer carEndorsementSeq) {
        this.carEndorsementSeq = carEndorsementSeq;
    }
    public long getEndorsementTime() {
        return endorsementTime;
    }
    public void setEndorsementTime(long endorsementTime) {
        this.endorsementTime = endorsementTime;
    }
    public String getEndorsementPlace() {
        return endorsementPlace;
    }
    public void setEndorsementPlace(String endorsementPlace) {
        this.endorsementPlace = endorsementPlace;
    }
    public Integer getEndorsementScore() {
        return endorsementScore;
    }
    public void setEndorsementScore(Integer endorsementScore) {
        this.endorsementScore = endorsementScore;
    }
    public Double getEndorsementPrice() {
        return endorsementPrice;
    }
    public void setEndorsementPrice(Double endorsementPrice) {
        this.endorsementPrice = endorsementPrice;
    }
	public Integer getBalanceIntegral() {
		return balanceIntegral;
	}
	public void setBalanceIntegral(Integer balanceIntegral) {
		this.balanceIntegral = balanceIntegral;
	}
	public double getBalanceMoney() {
		return balanceMoney;
	}
	public void setBalanceMoney(double balanceMoney) {
		this.balanceMoney = balanceMoney;
	}
	public Double getNumber() {
		return number;
	}
	public void setNumber(Double number) {
		this.number = number;
	}
	public Double getServiceReturnProfit() {
		return serviceReturnProfit;
	}
	public void setServiceReturnProfit(Double serviceReturnProfit) {
		this.serviceReturnProfit = serviceReturnProfit;
	}
	public Integer getServiceTimes() {
		return serviceTimes;
	}
	public void setServiceTimes(Integer serviceTimes) {
		this.serviceTimes = serviceTimes;
	}
	public Integer getServiceValidPeriod() {
		return serviceValidPeriod;
	}
	public void setServiceValidPeriod(Integer serviceValidPeriod) {
		this.serviceValidPeriod = serviceValidPeriod;
	}
	public Double getIntegralMoney() {
		return integralMoney;
	}
	public void setIntegralMoney(Double integralMoney) {
		this.integralMoney = integralMoney;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getServiceForm() {
		return serviceForm;
	}
	public void setServiceForm(String serviceForm) {
		this.serviceForm = serviceForm;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public Integer getUpServiceTypeSeq() {
		return upServiceTypeSeq;
	}
	public void setUpServiceTypeSeq(Integer upServiceTypeSeq) {
		this.upServiceTypeSeq = upServiceTypeSeq;
	}
	public String getCarOwnerSeq() {
		return carOwnerSeq;
	}
	public void setCarOwnerSeq(String carOwnerSeq) {
		this.carOwnerSeq = carOwnerSeq;
	}
	public String getServiceOrderSeq() {
		return serviceOrderSeq;
	}
	public void setServiceOrderSeq(String serviceOrderSeq) {
		this.serviceOrderSeq = serviceOrderSeq;
	}
	public String getInsurancePackageSeq() {
		return insurancePackageSeq;
	}
	public void setInsurancePackageSeq(String insurancePackageSeq) {
		this.insurancePackageSeq = insurancePackageSeq;
	}
	public Integer getPage() {
		return page;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public Integer getRows() {
		return rows;
	}
	public void setRows(Integer rows) {
		this.rows = rows;
	}
	public String getTelephoneNo() {
		return telephoneNo;
	}
	public void setTelephoneNo(String telephoneNo) {
		this.telephoneNo = telephoneNo;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public Integer getVirityWay() {
		return virityWay;
	}
	public void setVirityWay(Integer virityWay) {
		this.virityWay = virityWay;
	}
	public Date getRequestTime() {
		return requestTime;
	}
	/**
	 * The caller's Date object itself is kept, so later changes the caller makes to that Date also
	 * change what getRequestTime returns.
	 */
	public void setRequestTime(Date date) {
		this.requestTime = date;
	}
	public String getServiceTypeName() {
		return serviceTypeName;
	}
	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}
	public Integer getServiceTypeSeq() {
		return serviceTypeSeq;
	}
	public void setServiceTypeSeq(Integer serviceTypeSeq) {
		this.serviceTypeSeq = serviceTypeSeq;
	}
	public String getServcieTypePic() {
		return servcieTypePic;
	}
	public void setServcieTypePic(String servcieTypePic) {
		this.servcieTypePic = servcieTypePic;
	}
	public Long getServiceOrgSeq() {
		return serviceOrgSeq;
	}
	public void setServiceOrgSeq(Long serviceOrgSeq) {
		this.serviceOrgSeq = serviceOrgSeq;
	}
	public Double getServiceBrivafenPrice() {
		return serviceBrivafenPrice;
	}
	public void setServiceBrivafenPrice(Double serviceBrivafenPrice) {
		this.serviceBrivafenPrice = serviceBrivafenPrice;
	}
	public Double getServiceBasicPrice() {
		return serviceBasicPrice;
	}
	public void setServiceBasicPrice(Double serviceBasicPrice) {
		this.serviceBasicPrice = serviceBasicPrice;
	}
	public Long getBrivafenServiceSeq() {
		return brivafenServiceSeq;
	}
	public void setBrivafenServiceSeq(Long brivafenServiceSeq) {
		this.brivafenServiceSeq = brivafenServiceSeq;
	}
	public String getPrimaryAddr() {
		return primaryAddr;
	}
	public void setPrimaryAddr(String primaryAddr) {
		this.primaryAddr = primaryAddr;
	}
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	public String getBrivafenServiceName() {
		return brivafenServiceName;
	}
	public void setBrivafenServiceName(String brivafenServiceName) {
		this.brivafenServiceName = brivafenServiceName;
	}
	public Integer getScore() {
		return score;
	}
	public void setScore(Integer score) {
		this.score = score;
	}	
	public Float getAverage() {
		return Average;
	}
	/**
	 * The parameter "average" and the field "Average" differ only in case and are distinct
	 * identifiers in Java, so the plain assignment reaches the field.
	 */
	public void setAverage(Float average) {
		Average = average;
	}
	public Double getJuli() {
		return juli;
	}
	public void setJuli(Double juli) {
		this.juli = juli;
	}
	public Long getBrivafenTel() {
		return brivafenTel;
	}
	public void setBrivafenTel(Long brivafenTel) {
		this.brivafenTel = brivafenTel;
	}
	@Override
	public String toString() {
		// String concatenation prints unset boxed fields as "null" and unset primitives as 0 or
		// 0.0; a fresh Service shows "page=null" beside "agentPrice=0.0". The telephone number and
		// car owner number are among the values printed.
		return "Service [upServiceTypeSeq=" + upServiceTypeSeq
				+ ", carOwnerSeq=" + carOwnerSeq + ", serviceOrderSeq="
				+ serviceOrderSeq + ", insurancePackageSeq="
				+ insurancePackageSeq + ", page=" + page + ", rows=" + rows
				+ ", telephoneNo=" + telephoneNo + ", messageType="
				+ messageType + ", virityWay=" + virityWay + ", requestTime="
				+ requestTime + ", id=" + id + ", type=" + type + ", order="
				+ order + ", serviceTypeName=" + serviceTypeName
				+ ", serviceTypeSeq=" + serviceTypeSeq + ", servcieTypePic="
				+ servcieTypePic + ", agentPrice=" + agentPrice
				+ ", endorsementReason=" + endorsementReason
				+ ", endorsementCity=" + endorsementCity + ", canDeal="
				+ canDeal + ", carEndorsementSeq=" + carEndorsementSeq
				+ ", endorsementTime=" + endorsementTime
				+ ", endorsementPlace=" + endorsementPlace
				+ ", endorsementScore=" + endorsementScore
				+ ", endorsementPrice=" + endorsementPrice
				+ ", balanceIntegral=" + balanceIntegral + ", balanceMoney="
				+ balanceMoney + ", carId=" + carId + ", driveMoney="
				+ driveMoney + ", listMap=" + listMap + ", serviceOrgSeq="
				+ serviceOrgSeq + ", serviceBrivafenPrice=" + serviceBrivafenPrice
				+ ", serviceBasicPrice=" + serviceBasicPrice
				+ ", brivafenServiceSeq=" + brivafenServiceSeq + ", primaryAddr="
				+ primaryAddr + ", chineseName=" + chineseName
				+ ", brivafenServiceName=" + brivafenServiceName + ", score="
				+ score + ", Average=" + Average + ", juli=" + juli
				+ ", brivafenTel=" + brivafenTel + ", number=" + number
				+ ", serviceReturnProfit=" + serviceReturnProfit
				+ ", serviceTimes=" + serviceTimes + ", serviceValidPeriod="
				+ serviceValidPeriod + ", integralMoney=" + integralMoney
				+ ", desc=" + desc + ", serviceForm=" + serviceForm
				+ ", consumeNumber=" + consumeNumber + ", serviceUsageTime="
				+ serviceUsageTime + ", serviceUsageNumber="
				+ serviceUsageNumber + "]";
	}
}
