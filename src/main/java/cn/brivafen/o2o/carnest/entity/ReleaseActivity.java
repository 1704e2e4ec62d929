/*
 * Declares one callback, finishReceiver, for implementing classes to supply.
 */
package cn.brivafen.o2o.carnest.entity;

public interface ReleaseActivity {
	public void finishReceiver();
}
