/*
 * Holds a push tag and a token together as two public mutable strings.
 */
package cn.brivafen.o2o.carnest.engine.push_xg;

public class TagTokenPair {
	public String tag;
	public String token;
	public  TagTokenPair(String tag,String token) {
		this.tag=tag;
		this.token=token;
	}
}
