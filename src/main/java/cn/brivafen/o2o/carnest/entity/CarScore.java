/*
 * Serializable pair of an owner phone string and an int trip score, which reads 0 until set.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class CarScore implements Serializable{
	String  ownerTel;
	/**
	 *本次行程得分
	 */
	int score;

	public String getOwnerTel() {
		return ownerTel;
	}

	public void setOwnerTel(String ownerTel) {
		this.ownerTel = ownerTel;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
