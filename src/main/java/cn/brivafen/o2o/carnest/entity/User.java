/*
 * Holds a car owner's account profile as a serializable bean. It carries identity and contact
 * data, login and verification inputs, address codes, several balance figures and a list of bills.
 * Every accessor reads or writes its field directly with no checks, except addBill, which creates
 * the bill list on first use. Two fields carry the xUtils Transient annotation, so the xUtils
 * database mapping leaves them out, while the Serializable marker lets a whole instance pass
 * through Java serialization. Wrapper-typed fields such as Integer start as null; primitive fields
 * start as zero or false.
 */
package cn.brivafen.o2o.carnest.entity;

import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户实体
 */

public class User implements Serializable {

    /**
     * Primitive, so an instance that was never filled from stored or received data reports 0
     * rather than null.
     */
    long id;
    String ownerName;
    String ownerTel;
    String telephoneNo;
    String mobileValidatecode;
    String messageType;
    String userPassword;
    String newPassword;
    String ownerNickName;
    Integer virityWay;
    Integer addrProvice;
    Integer addrCity;
    String addrDetail;
    Date requestTime;
    String bookingWay;
    String sendName;
    String submitPic;
    String sysDictItemSeq;
    String sysDictCode;
    /**
     * The annotation keeps this out of the xUtils table mapping, so a value set here is not stored
     * by that database layer. Java serialization ignores this annotation and still writes the
     * field.
     */
    @Transient
    double accountBalance;
    String identifyCode;
    String identifyType; // 证件类型
    String identifyTypeVersion;
    /**
     * Wrapper type, so null means not set, and unboxing it into an int while it is null throws
     * NullPointerException.
     */
    Integer carOwnerSeq;
    /**
     * Like the other balance fields below, this double holds an amount the notes give in fen, so a
     * yuan figure is scaled by 100 before storing; for example, 12.50 yuan is kept as 1250.
     */
    double clientBalance;// 可用--分
    double creditBalance;// 授信--分
    double rebateBalance;// 返利--分
    double brivafenBalance;// 车尼购返利--分
    double drivenBalance;// 行驶证返利--分
    String carOwnerEtoken; // 车主e令牌
    /**
     * Stays null until setBills or addBill supplies a list; getBills hands back this same list
     * object.
     */
    List<Bill> bills; // 账单
    Integer ownerFlag; // 拜访方法店标示
    String carOwnerPic; // 头像
    double totalBalance; // 总账户 --分
    /**
     * Exposed through isLogin and setLogin, so bean-style tools see the property as login, not
     * isLogin.
     */
    boolean isLogin;
    String carid;
    String tips;
    int score;
    @Transient
    int accountType;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    /**
     * No-argument form that leaves every field at its default, which gives reflective mappers a
     * way to create an empty instance and fill it afterwards.
     */
    public User() {
    }

    ;

    /**
     * Fills only the phone and password; every other field keeps its default, so id is 0, bills is
     * null and the Integer fields are null.
     */
    public User(String ownerTel, String userPassword) {
        this.ownerTel = ownerTel;
        this.userPassword = userPassword;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOwnerTel() {
        return ownerTel;
    }

    public void setOwnerTel(String ownerTel) {
        this.ownerTel = ownerTel;
    }

    public String getMobileValidatecode() {
        return mobileValidatecode;
    }

    public void setMobileValidatecode(String mobileValidatecode) {
        this.mobileValidatecode = mobileValidatecode;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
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

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public String getBookingWay() {
        return bookingWay;
    }

    public void setBookingWay(String bookingWay) {
        this.bookingWay = bookingWay;
    }

    public String getSubmitPic() {
        return submitPic;
    }

    public void setSubmitPic(String submitPic) {
        this.submitPic = submitPic;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public Integer getAddrProvice() {
        return addrProvice;
    }

    public void setAddrProvice(Integer addrProvice) {
        this.addrProvice = addrProvice;
    }

    public Integer getAddrCity() {
        return addrCity;
    }

    public void setAddrCity(Integer addrCity) {
        this.addrCity = addrCity;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public String getSysDictCode() {
        return sysDictCode;
    }

    public void setSysDictCode(String sysDictCode) {
        this.sysDictCode = sysDictCode;
    }

    public String getSysDictItemSeq() {
        return sysDictItemSeq;
    }

    public void setSysDictItemSeq(String sysDictItemSeq) {
        this.sysDictItemSeq = sysDictItemSeq;
    }

    public String getIdentifyCode() {
        return identifyCode;
    }

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }

    public String getIdentifyTypeVersion() {
        return identifyTypeVersion;
    }

    public void setIdentifyTypeVersion(String identifyTypeVersion) {
        this.identifyTypeVersion = identifyTypeVersion;
    }

    public String getIdentifyType() {
        return identifyType;
    }

    public void setIdentifyType(String identifyType) {
        this.identifyType = identifyType;
    }

    /**
     * May return null when no sequence was set, since the field is an Integer.
     */
    public Integer getCarOwnerSeq() {
        return carOwnerSeq;
    }

    public double getDrivenBalance() {
        return drivenBalance;
    }

    public void setDrivenBalance(double drivenBalance) {
        this.drivenBalance = drivenBalance;
    }

    public double getBrivafenBalance() {
        return brivafenBalance;
    }

    public void setBrivafenBalance(double brivafenBalance) {
        this.brivafenBalance = brivafenBalance;
    }

    public double getRebateBalance() {
        return rebateBalance;
    }

    public void setRebateBalance(double rebateBalance) {
        this.rebateBalance = rebateBalance;
    }

    public double getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(double creditBalance) {
        this.creditBalance = creditBalance;
    }

    public double getClientBalance() {
        return clientBalance;
    }

    public void setClientBalance(double clientBalance) {
        this.clientBalance = clientBalance;
    }

    public void setCarOwnerSeq(Integer carOwnerSeq) {
        this.carOwnerSeq = carOwnerSeq;
    }

    public String getOwnerNickName() {
        return ownerNickName;
    }

    public void setOwnerNickName(String ownerNickName) {
        this.ownerNickName = ownerNickName;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this user's
     * bills. Returns null while nothing has been set or added.
     */
    public List<Bill> getBills() {
        return bills;
    }

    public void setBills(List<Bill> bills) {
        this.bills = bills;
    }

    /**
     * Creates an ArrayList the first time, so a bill can be added without calling setBills first.
     * After setBills, the bill goes into the caller's own list, which must accept additions.
     * Duplicates and null are stored as given.
     */
    public void addBill(Bill bill) {
        if (bills == null)
            bills = new ArrayList<>();
        bills.add(bill);
    }

    public Integer getOwnerFlag() {
        return ownerFlag;
    }

    public void setOwnerFlag(Integer ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    public String getCarOwnerPic() {
        return carOwnerPic;
    }

    public void setCarOwnerPic(String carOwnerPic) {
        this.carOwnerPic = carOwnerPic;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Reads the field that the xUtils mapping leaves out, so its value only lives in this object
     * or in a Java-serialized copy of it.
     */
    public double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getCarOwnerEtoken() {
        return carOwnerEtoken;
    }

    public void setCarOwnerEtoken(String carOwnerEtoken) {
        this.carOwnerEtoken = carOwnerEtoken;
    }
}
