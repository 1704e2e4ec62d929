/*
 * Declares an empty public class in the task package, with no members.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

public class MessageNumberGet {
}
