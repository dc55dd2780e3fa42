/*
 * Groups a service application form into four nested holders of name, phone and address strings.
 * Each holder is created when the object is constructed, so a fresh instance lets callers write
 * fields such as contacts.name directly.
 */
package cn.com.garrivik.user.module.bean;

public class ApplyServiceInput {
	public ApplyServiceContacts contacts=new ApplyServiceContacts();//: 联系人信息
	public ApplyServiceSalesContact sales_contact=new ApplyServiceSalesContact();//:销售联系人
	public ApplyServiceServiceProvider service_provider=new ApplyServiceServiceProvider();//:第三方服务提供商
	public ApplyServiceStore store=new ApplyServiceStore();//: 店铺信息
	
	public class ApplyServiceContacts{
		public String name;//:联系人姓名
		public String phone;//: 联系人手机
	}
	public class ApplyServiceSalesContact{
		public String name;//:销售联系人姓名
		public String phone;//:销售联系人手机
	}
	public class ApplyServiceServiceProvider{
		public String name;//:第三方服务提供商名称
	}
	public class ApplyServiceStore{
		public String name;//:店铺名称
		public String address;//:店铺地址
	}
}
