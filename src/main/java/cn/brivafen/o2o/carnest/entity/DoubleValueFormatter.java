/*
 * Chart value formatter that hands each float straight to StringUtils.getTwoDecimal and returns
 * its text unchanged.
 */
package cn.brivafen.o2o.carnest.entity;

import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.github.mikephil.charting.utils.ValueFormatter;

/**
* @ClassName: DoubleValueFormatter
* @Description: 小数格式化
*/
public class DoubleValueFormatter implements ValueFormatter {
	@Override
	public String getFormattedValue(float value) {

		return StringUtils.getTwoDecimal(value);
	}
}
