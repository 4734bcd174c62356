// Stand-in for the game-center billing SDK: the order that one payment asks for.
package com.nearme.game.sdk.common.model.biz;

public class PayInfo{

	private final String orderId;
	private final String name;
	private final int amount;
	private String productDesc;
	private String productName;
	private boolean showCpSmsChannel;
	private boolean useCachedChannel;

	public PayInfo(String orderId, String name, int amount){
		this.orderId = orderId;
		this.name = name;
		this.amount = amount;
	}

	public void setProductDesc(String productDesc){
		this.productDesc = productDesc;
	}

	public void setProductName(String productName){
		this.productName = productName;
	}

	public void setShowCpSmsChannel(boolean showCpSmsChannel){
		this.showCpSmsChannel = showCpSmsChannel;
	}

	public void setUseCachedChannel(boolean useCachedChannel){
		this.useCachedChannel = useCachedChannel;
	}
}
