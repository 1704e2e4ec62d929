package cn.brivafen.o2o.carnest.entity;

/** 
 * @ClassName: Empty 
 * @Description: 空实体
 */
public class Empty{
}
