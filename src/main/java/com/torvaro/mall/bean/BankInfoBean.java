/*
 * Holds one bank card's details (card number, owner, owner verification id, bank name) as
 * serializable strings, filled all at once by the constructor and changeable afterwards through
 * setters.
 */
package com.torvaro.mall.bean;

import java.io.Serializable;

public class BankInfoBean implements Serializable{

	private static final long serialVersionUID = 3255752153210145738L;
	
	 private String bank_card_num;
	 private String bank_card_ower_verify_id;
	 private String bank_card_owner;
	 private String bank_name;
	 
	 
	/**
	 * Arguments come in the order owner, verification id, card number, bank name, which is not the
	 * field order, so positional calls must follow this signature exactly.
	 */
	public BankInfoBean(String bank_card_owner, String bank_card_ower_verify_id, String bank_card_num, String bank_name){
		
		 this.bank_card_num = bank_card_num;
		 this.bank_card_ower_verify_id = bank_card_ower_verify_id;
		 this.bank_card_owner = bank_card_owner;
		 this.bank_name = bank_name;
	}
	public String getBank_card_owner() {
		return bank_card_owner;
	}

	public void setBank_card_owner(String bank_card_owner) {
		this.bank_card_owner = bank_card_owner;
	}

	public String getBank_card_ower_verify_id() {
		return bank_card_ower_verify_id;
	}

	public void setBank_card_ower_verify_id(String bank_card_ower_verify_id) {
		this.bank_card_ower_verify_id = bank_card_ower_verify_id;
	}

	public String getBank_card_num() {
		return bank_card_num;
	}

	public void setBank_card_num(String bank_card_num) {
		this.bank_card_num = bank_card_num;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	 
	 

}
