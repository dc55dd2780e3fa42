/*
 * Plain data record pairing identifying strings, a created_at number and a state with a nested
 * ApplyServiceInput.
 */
package cn.com.garrivik.user.module.bean;

public class ApplyService {
	public String uuid;
	public String code;
	public String type;
	public ApplyServiceInput apply_service;
	public String description;
	public long created_at;
	public String state;
	
}
