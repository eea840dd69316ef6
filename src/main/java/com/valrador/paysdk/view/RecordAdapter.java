/*
 * Shows payment records in a list, one row per PayRecord, recycling rows through RecordViewHolder
 * tags. Each row shows the order name, a status label, the creation time formatted by
 * CommonUtils.convert, and the amount passed through CommonUtils.moneyFenToYuan with 元 appended.
 * onDateChange swaps in a whole new list and tells the view to redraw.
 */
package com.valrador.paysdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrador.paysdk.bean.PayRecord;
import com.valrador.paysdk.utils.CommonUtils;
import com.valrador.paysdk.utils.MResource;
import com.valrador.paysdk.utils.StringUtils;

import java.util.ArrayList;

/**
 * 充值记录适配器
 */
public class RecordAdapter extends BaseAdapter {
	private ArrayList<PayRecord> recordList;
	LayoutInflater inflater;

	/**
	 * The list is kept by reference, so changes made to it elsewhere appear after
	 * notifyDataSetChanged. With a null list, getCount throws.
	 */
	public RecordAdapter(Context context, ArrayList<PayRecord> recordList) {
		this.recordList = recordList;
		inflater = LayoutInflater.from(context);

	}
	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayRecord record = recordList.get(position);
		RecordViewHolder holder;
		if (convertView == null) {
			holder = new RecordViewHolder(this);
			convertView = inflater.inflate(
					MResource.getIdByName("layout", "pay_record_item"), null);
			holder.tv_item_ctOrderName = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"tv_item_ctOrderName"));
			holder.tv_item_paystatus = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"tv_item_paystatus"));
			holder.tv_item_createTime = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"tv_item_createTime"));
			holder.tv_item_amount = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "tv_item_amount"));
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		
		// When the order name is empty, the row shows the fixed label 账户充值 instead.
		if(StringUtils.isEmpty(record.getCtOrderName())){
			holder.tv_item_ctOrderName.setText("账户充值");
		}else{
			holder.tv_item_ctOrderName.setText(record.getCtOrderName());
		}

		// Status codes 1 to 5 map to fixed labels. Because rows are recycled, a code outside that
		// range leaves whatever label the reused row showed last.
		switch (record.getStatus()) {
		case 1:
			holder.tv_item_paystatus.setText("未付款");
			break;
		case 2:
			holder.tv_item_paystatus.setText("支付成功");
			break;
		case 3:
			holder.tv_item_paystatus.setText("支付失败");
			break;
		case 4:
			holder.tv_item_paystatus.setText("支付中");
			break;
		case 5:
			holder.tv_item_paystatus.setText("已退款");
			break;
		default:
			break;
		}
		holder.tv_item_createTime.setText(CommonUtils.convert(record
				.getCreateTime()));
		// The amount is turned into a string before formatting; for example, 500 is passed as
		// "500", and 元 is appended to the result.
		holder.tv_item_amount.setText(CommonUtils.moneyFenToYuan(record
				.getAmount()+"")+"元");
		return convertView;
	}
	

	/**
	 * Replaces the whole list and redraws. The new list must not be null, because getCount calls
	 * size on it.
	 */
	public void onDateChange(ArrayList<PayRecord> recordList) {
		this.recordList = recordList;
		notifyDataSetChanged();
	}

}
