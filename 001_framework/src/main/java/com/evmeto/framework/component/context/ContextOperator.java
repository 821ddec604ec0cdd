package com.evmeto.framework.component.context;

import com.evmeto.framework.component.context.vo.VoCtrl;
import com.evmeto.framework.component.context.vo.VoCust;
import com.evmeto.framework.component.context.vo.VoUser;
import com.evmeto.framework.exception.BaseException;

/**
 * <pre>
 * Title: context操作类
 * </pre>
 */
public interface ContextOperator extends Operator {

	//context定义属性常量
	public static final String OPER_DATA_NODE = "oper-data";
	
	public static final String CUST_DATA_NODE = "cust-data";
	
	public static final String CONTROL_DATA_NODE = "control-node";
	
	/**
	 * Attribute's static helpers read and write paging, key, sort and filter values only through
	 * setAttribute and getAttribute. They treat a null from getAttribute as unset.
	 */
	public static final String ATTRIBUTE_NODE = "attribute-node";
	
	public static final String LOGGER_DATA_NODE = "logger-data-node";
	
	
	
	/**
	 * <p>功能：获取操作员数据	
	 * <p>输入：无
	 * <p>输出：VoUser
	 */
	public VoUser getOperData();
	
	/**
	 * <p>功能：设置操作员数据	
	 * <p>输入：value - VoUser
	 * <p>输出：无
	 */
	public void setOperData(VoUser value);
	
	/**
	 * <p>功能：获取客户信息数据	
	 * <p>输入：无
	 * <p>输出：VoCust
	 */
	public VoCust getCustData();
	
	/**
	 * <p>功能：设置客户信息数据	
	 * <p>输入：value - VoCust
	 * <p>输出：无
	 */
	public void setCustData(VoCust value);
	
	/**
	 * <p>功能：获取交易控制数据	
	 * <p>输入：无
	 * <p>输出：VoCtrl
	 */
	public VoCtrl getConttrolData();
	
	/**
	 * <p>功能：设置交易控制数据
	 * <p>输入：value - VoCtrl
	 * <p>输出：无
	 */
	public void setControlData(VoCtrl value);

	/**
	 * Unlike DataBus.getRecord, this declares no BaseException, so implementations cannot throw
	 * that checked exception from here.
	 */
	public DataBus getRecord(String nodeName);
	
	/**
	 * <p>功能：取属性dataobject
	 * <p>输入：无
	 * <p>输出：DataBus
	 */
	public DataBus getAttributes();
	
	/**
     * <p>功能：设置属性值
     * <p>输入：outputNode-节点名, attrName-名, attrValue-值
     * <p>输出：无
     */  
	public void setAttribute(String outputNode , String attrName, String attrValue ) ;
	
	/**
     * <p>功能：获得属性值
     * <p>输入：outputNode-节点名, attrName-属名
     * <p>输出：属性值
     */
	public String getAttribute(String outputNode , String attrName );
	
	/**
	 * <p>删除传入的outputNode对应的属性
	 */
	public void removeAttribute(String outputNode);
	
	/**
     * <p>功能：返回输入参数DataBus数组，将context里带":"的节点处理成DataBus数组
     * <p>输入：nodeName-节点名
     * <p>输出：DataBus数组
     */
	public DataBus[] getInputData( String nodeName ) ;
	
	/**
	 * 清空Context
	 *
	 */
	public void clear();
	
	/**
     * <p>实现现有的context重写名字空间</p>
     * <p>实现明细节点的重写</p>
     * <p>对于相关queue名的处理</p>
     * <p>将产品的操作处理输出变成交易结果</p>
     */
	public void setResult( TxnContext inner );

	/**
	 * setBaseException and getBaseException form a pair, so whatever is set is what later callers
	 * read back.
	 */
	public void setBaseException(BaseException baseEx);
	
	public BaseException getBaseException();
}
