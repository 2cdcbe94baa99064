/*
 * Background task started by PayManager.init() that downloads payment settings and prepares
 * per-operator helpers on the shared manager. With a network, it sends one HTTP GET with appid,
 * the support list and TNTnew.appKey, and parses the JSON reply into groups and payOrders.
 * Matching order names are stored in unicomChannel or ctChannel. Request or parse failures are
 * printed and skipped, leaving earlier values. Afterwards it always reads the operator type and
 * SIM readiness and builds the helpers for that type, ending with the Alipay helper.
 */
package com.jallatro.payment;

import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.net.CommonUtils;
import com.jallatro.pay3.RechargeLauncher;
import com.jallatro.f.alipay.AlipayPayment;
import com.jallatro.f.pay.PayDialog;
import com.jallatro.store.StoreLauncher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

//判断网络运营商并下载计费信息
final class PayStarter implements Runnable {
	final PayManager manager;

	PayStarter(PayManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		//有网络时才下载计费信息
		if (!CommonUtils.isNetworkAvailable(manager.gameActivity)) {
			com.brivira.mm.farmTD3.PayManager.loadChannel(manager.simType).equals("cmcc2sdk");
		} else {
			//定义超时
			HttpClient client = new DefaultHttpClient();
			
			String getUrl = manager.payInfoUrl + "?appid=" + manager.appId + "&support=" + manager.supportList + "&gameid=" + TNTnew.appKey;
			
			try {
				HttpParams params;
				params = client.getParams();
				// Connect and read timeouts are both 10000 ms, so a stalled server ends the
				// request after about ten seconds per phase.
				params.setParameter("http.connection.timeout", Integer.valueOf(10000));
				params.setParameter("http.socket.timeout", Integer.valueOf(10000));
				
				HttpGet httpGet = new HttpGet(getUrl);
				HttpResponse response = client.execute(httpGet);
				
				//获得HTTPEntity值
				HttpEntity entity = response.getEntity();
				
				if (entity != null) {
					//把返回信息转化成字符串
					String infoString = EntityUtils.toString(entity);
					
					JSONObject rootObj;
					
					try {
						//获取JSON包
						rootObj = new JSONObject(infoString);
						
						//获取组
						JSONArray groupArray = rootObj.getJSONArray("group");
						int groupCount = groupArray.length();
						// groups is replaced only after the group array was found; a missing key
						// throws first and keeps the earlier array.
						manager.groups = new String[groupCount];
						for (int i = 0; i < groupCount; i++) {
							manager.groups[i] = groupArray.getString(i);
						}
						
						JSONArray orderArray = rootObj.getJSONArray("smspayorder");
						int count2 = orderArray.length();
						manager.payOrders = new String[count2];
						// Every order entry is copied and checked against two sets of channel
						// names, and the channel preferences are saved once per entry, matched or
						// not.
						for (int n = 0; n < count2; n++) {
							manager.payOrders[n] = orderArray.getString(n);
							//联通渠道
							if (manager.payOrders[n].equals("unicomwosdk")
									|| manager.payOrders[n].equals("unicom")
									|| manager.payOrders[n].equals("woGamesdk")) {
								com.brivira.mm.farmTD3.PayManager.unicomChannel = manager.payOrders[n];
							} else if (manager.payOrders[n].equals("i189sdk")
									|| manager.payOrders[n].equals("ctpay")
									|| manager.payOrders[n].equals("ctestore")) {
								com.brivira.mm.farmTD3.PayManager.ctChannel = manager.payOrders[n];
							}
							com.brivira.mm.farmTD3.PayManager.saveChannelPrefs();
						}
						
						rootObj.getJSONArray("ctPayInfo").length();
						rootObj.getJSONArray("unicomfidsms").length();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// Shuts down the connection manager whether the request succeeded or threw.
				client.getConnectionManager().shutdown();
			}
		}
		
		//判断网络运营商
		manager.simType = CommonUtils.getOperatorType(manager.gameActivity);
		manager.simReady = CommonUtils.isSimReady(manager.gameActivity);
		// Type 2 creates a RechargeLauncher. Type 3 creates the SDK pay dialog used by startPay,
		// the store launcher and the second billing helper. Type 1 gets nothing here.
		if (manager.simType != 1) {
			if (manager.simType == 2) {
				new RechargeLauncher(manager.gameActivity);
			} else if (manager.simType == 3) {
				manager.sdkPayer = new PayDialog(manager.gameActivity, manager);
				StoreLauncher.getInstance(manager.gameActivity);
				manager.billingHelper = new com.jallatro.pay2.PayManager(manager.gameActivity);
			}
		}
		
		// The Alipay helper is built for every operator type and is given the manager.
		manager.payHelper = new AlipayPayment(manager.gameActivity, manager);
	}
}
