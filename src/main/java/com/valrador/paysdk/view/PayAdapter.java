/*
 * Lists payment methods for a picker, choosing which of six fixed PayType entries to show from an
 * integer code given to the constructor. Each instance builds its own PayType objects, and the
 * list does not change after construction. getView recycles row views through PayViewHolder tags
 * and binds only each method's display name.
 */
package com.valrador.paysdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.paysdk.bean.PayType;
import com.valrador.paysdk.utils.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式适配器
 */
public class PayAdapter extends BaseAdapter {
	private Context context;
	private List<PayType> payList;
	/**
	 * PayType1 and PayType5 share the alipay logo name. PayType4 and PayType6 share both the
	 * TEN_PAY code and the tenpay logo and differ only in label.
	 */
	PayType PayType1 = new PayType("ALI_PAY", "支付宝快捷支付",
			"superdpay_logo_alipay");
	PayType PayType2 = new PayType("UNION_PAY", "银联支付",
			"superdpay_logo_bankpay");
	PayType PayType3 = new PayType("WALLET_PAY", "余额支付",
			"superdpay_logo_waps");
	PayType PayType4 = new PayType("TEN_PAY", "微信扫码支付",
			"superdpay_logo_tenpay");
	PayType PayType5 = new PayType("ALISCAN_PAY", "支付宝扫码支付",
			"superdpay_logo_alipay");
	PayType PayType6 = new PayType("TEN_PAY", "微信快捷支付",
			"superdpay_logo_tenpay");
	
	public PayAdapter(Context context,int type) {
		this.context = context;
		payList = new ArrayList<PayType>();
		// Codes 0 to 5 each add a fixed subset in a fixed order; for example, 3 gives only the two
		// scan options. No code lists both TEN_PAY entries, and any other code leaves the list
		// empty, so getCount returns 0.
		switch (type) {
		case 0:
			payList.add(PayType1);
			payList.add(PayType2);
			payList.add(PayType3);
			payList.add(PayType4);
			payList.add(PayType5);
			break;
		case 1:
			payList.add(PayType1);
			payList.add(PayType2);
			payList.add(PayType6);
			break;
		case 2:
			payList.add(PayType1);
			payList.add(PayType2);
			payList.add(PayType4);
			payList.add(PayType5);
			break;
		case 3:
			payList.add(PayType4);
			payList.add(PayType5);
			break;
		case 4:
			payList.add(PayType1);
			payList.add(PayType2);
			payList.add(PayType3);
			payList.add(PayType6);
			break;
		case 5:
			payList.add(PayType1);
			payList.add(PayType2);
			break;
		default:
			break;
		}
	}
	@Override
	public int getCount() {
		return payList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayViewHolder holder;
		// A new row is inflated and its views are looked up once. A recycled row takes its holder
		// back from the tag set here.
		if (convertView == null) {
			holder = new PayViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					MResource.getIdByName("layout", "pay_adapter_item"), null);
			holder.iv_pic = (ImageView) convertView.findViewById(MResource
					.getIdByName("id", "iv_adapter_pic"));
			holder.tv_name = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_adapter_name"));
			convertView.setTag(holder);
		} else {
			holder = (PayViewHolder) convertView.getTag();
		}
		// Only the name text is bound for the row at this position.
		holder.tv_name.setText(payList.get(position).getPayment());
		return convertView;
	}

}
