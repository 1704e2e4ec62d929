/*
 * Mutable holder of one int fragment tag, set by constructor or setter, defaulting to 0.
 */
package cn.brivafen.o2o.carnest.entity;

public class MainState
{
	int fragmentTag;

	public MainState()
	{
	}
	public MainState(int fragmentTag)
	{
		this.fragmentTag = fragmentTag;
	}
	public int getFragmentTag()
	{
		return fragmentTag;
	}
	public void setFragmentTag(int fragmentTag)
	{
		this.fragmentTag = fragmentTag;
	}
	
	
}
