package com.evmeto.framework.component.context;

import com.evmeto.framework.component.Config;
import com.evmeto.framework.component.context.unmodifiable.UnmodifiableDataBus;
import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.thread.ThreadValue;
import com.evmeto.framework.component.thread.monitor.ThreadMonitor;
import com.evmeto.framework.component.thread.trace.RuntimeData;
import com.evmeto.framework.component.xml.XmlUtil;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.evmeto.framework.component.context.unmodifiable.Unmodifiable;

/**
 * <pre>
 * Title:        DataBus
 * </pre>
 */

public class DataBus implements Cloneable, Serializable {

	/**
	 * Changing this breaks deserialization of DataBus instances serialized with the current value.
	 */
	private static final long serialVersionUID = 200511110101002001L;
    
    // 定义日志记录接口
    protected static final LOG log = LogFactory.getLogger(DataBus.class
            .getName());

    /**
     * 内部结点名分隔符
     */
    public static final char NESTED_DELIM = ':';
    
    public static final int INIT_CAPACITY = 30;

    // 定义存放数据容器
    protected Map<String,Object> data = null;
    
    /**
     * The creating thread's id is kept so that finalize, which may run on another thread, updates
     * the same thread's statistics that initialize increased.
     */
    private String threadID  = null;
    
    //操作dataBus类
    protected DataBusOperator dOperator;

    /**
     * 默认构造函数
     */
    public DataBus() {
        super();
        
        dOperator = new DataBusOperator(this);
        
        // HashMap rounds 30 up to 32, and with load factor 0.75 it resizes after 24 entries.
        data = new HashMap<String,Object>(INIT_CAPACITY, 0.75F );
        
        threadID = ThreadValue.getThreadId();
        initialize();
    }
    
    /**
     * 构造函数
     */
    protected DataBus( DataBus dataObject){
    	this();
        // The map is shared, not copied, so later writes through the source DataBus show up here.
        // For Unmodifiable subclasses the view is read-only but still reflects the source. The map
        // created by this() is discarded.
        if( this instanceof Unmodifiable ){
        	data = Collections.unmodifiableMap( dataObject.data );
        } else {
        	data = dataObject.data;
        }
    }

    /**
     * 内部统计-构造时
     */
    protected final void initialize(){
        RuntimeData rData = ThreadMonitor.getData();
        // Only modifiable instances are counted. finalize applies the same test so the counter
        // stays balanced.
        if( rData!=null && !(this instanceof Unmodifiable)){
	        rData.increaseDataBus(1);
        }
    }
  
   /**
    *  设置 int 属性值
    *  @param  name  属性名
    *  @param  value int值
    */
    public void put(String name, int value) {
    	// Numbers and booleans are stored as strings, for example put(name, 5) stores "5" and
    	// put(name, true) stores "true".
    	put( name, String.valueOf( value ) );
    }

   /**
    *  设置 long 属性值
    *  @param  name 属性名
    *  @param  value long值
    */
    public void put(String name, long value) {
    	put( name, String.valueOf( value ) );
    }

   /**
    *  设置 boolean 属性值
    *  @param  name 属性名
    *  @param  value boolean值
    */
    public void put(String name, boolean value) {
    	put( name, String.valueOf( value ) );
    }

    /**
     *  放置 String 型属性
     *  @param  name 属性名
     *  @param  value String值
     */
    public void put(String name, String value) {
        dOperator.put(name, value);
    }
    
    /**
     *  放置 String 数组型属性
     *  @param  name 属性名
     *  @param  value String数组值
     */
    public void put(String name, String[] value) throws BaseException{
    	dOperator.put(name, value);
    }

    /**
     *  放置 DataBus 型属性
     *  @param  name 属性名
     *  @param  value DataBus对象实例的引用
     */
    public void put(String name, DataBus value) {
    	dOperator.put(name, value);
    }


    /**
     *  放置 Recordset 型属性
     *  @param  name 集合属性名
     *  @param  value Recordset对象实例的引用
     */
    public void put(String name, Recordset value) {
    	dOperator.put(name, value);
    }

    /**
    *  增加 int 属性值
    *  @param  name  属性名
    *  @param  value int值
    */
   public void add(String name, int value)throws BaseException { 
   	add( name, String.valueOf( value ) );
   }

  /**
   *  增加 long 属性值
   *  @param  name 属性名
   *  @param  value long值
   */
   public void add(String name, long value)throws BaseException { 
   	add( name, String.valueOf( value ) );
   }

   /**
    *  增加 boolean 属性值
    *  @param  name 属性名
    *  @param  value boolean值
    */
   public void add(String name, boolean value)throws BaseException {
   	add( name, String.valueOf( value ) );
   }


    /**
     *  增加 String 属性值
     *  @param  name 属性名
     *  @param  value String值
     */
    public void add(String name, String value)throws BaseException {
    	dOperator.add(name, value);
    }


    /**
     * 增加 String 数组
     * @param name 属性名
     * @param value String数组
     */
    public void add(String name, String[] value) throws BaseException{
        dOperator.add(name, value);
    }
    
   /**
     * 返回整数属性
     * @param  name    属性名
     * @return  对应的整数
     */
    public int getInt(String name) throws BaseException {
    	return dOperator.getInt(name);
    }


    /**
   * 返回长整数属性
   * @param  name    属性名
   * @return  对应的整数
   */
    public long getLong(String name) throws BaseException {
    	return dOperator.getLong(name);
    }
    
    /**
	 * 返回浮点属性
	 * @param name 属性名
	 * @return 对应的浮点数
	 * @throws BaseException 
	 */
    public double getDouble(String name) throws BaseException {
    	return dOperator.getDouble(name);
    }

     
    /**
	 * 返回布尔型属性
	 * @param name 属性名
	 * @return 对应的布尔值
	 */
    public boolean getBoolean(String name) throws BaseException {
    	return dOperator.getBoolean(name);
    }
    
    /**
	 *  返回 String 型属性
	 *  @param  name 属性名
	 *  @return  对应的字符串
     * @throws BaseException 
	 */
    public String getString(String name) throws BaseException {
    	return dOperator.getString(name);
    }
    
    
    /**
     *  返回 Recordset 型属性
     *  @param  nodeName 集合属性名
     *  @return  对应的Recordset对象
     */
    public Recordset getRecordset(String nodeName) throws BaseException{
        return dOperator.getRecordset(nodeName);
    }
    
    /**
     * 获得StringSet对象
     * 
     * @param nodeName
     *            属性名
     * @return 对应的StringSet对象
     * @throws BaseException 
     */
    public StringSet getStringSet(String nodeName) throws BaseException {
        return dOperator.getStringSet(nodeName);
    }
    
    /**
     *  返回 DataBus 型属性
     *  @param  nodeName 属性名
     *  @return  对应的DataBus对象
     */
    public DataBus getRecord(String nodeName) throws BaseException{
    	return dOperator.getRecord(nodeName);
    }
    
    /**
     *  returns the <code>DataBus</code> at the specified
     *  <code>nodeName</code>, creating it if necessary
     */
    public DataBus getOrCreateRecord(String nodeName){
    	return dOperator.getOrCreateRecord(nodeName);
    }
    
    /**
     *  初始化Recordset型属性
     *  @param  nodeName 集合属性名
     */
    public DataBus initNode(String nodeName, DataBus... record){
    	return dOperator.initNode( nodeName, record );
    }
    
    /**
     *  增加并取得 DataBus 型属性
     *  @param  nodeName 集合属性名
     *  @return  对应的DataBus对象
	 * @throws BaseException 
     */
    public DataBus addRecord( String nodeName, DataBus... record ) throws BaseException{	
    	return dOperator.addRecord( nodeName, record );
    }
    
    /**
     *  增加 Recordset 中的记录
     *  @param  nodeName 集合属性名
     *  @throws BaseException 
     */
    public int addRecord( String nodeName, Recordset record ) throws BaseException{	
    	return dOperator.addRecord(nodeName, record);
    }
    
	public void setValue(String name, String value) {
		dOperator.setValue(name, value);
	}

	public void setValue(String name, Recordset value) {
		dOperator.setValue(name, value);
	}

	public void setValue(String name, DataBus value) {	
		dOperator.setValue(name, value);
	}

	public void setValue( String nodeName, String name, String value) {	
		dOperator.setValue(nodeName, name, value);
	}

	public void setValue( String nodeName, String name, String[] value) throws BaseException {
		dOperator.setValue(nodeName, name, value);
	}

	public String getValue(String name) {
		return dOperator.getValue(name);
	}
     
    // 直接设置属性值
    public void setData(DataBus value) {
    	dOperator.setData( this, value);
    }
    
    // 直接设置属性值(Map)
    public void setData(Map<String,Object> value) {
    	dOperator.setData(this, value);
    }

	public Map<String,Object> getData() {
		return dOperator.getData();
	}
	
    // 是否为空
    public boolean isEmpty() {
        return dOperator.isEmpty();
    }
    
    /**
     * <p>移除指定名称的属性， 注意， 移除指定名称的属性，并不会控制结点的引用计数问题， 这需要在数据结构的应用中保证引用的正确性
     * <p> 而且，尽量不要将结点属性命名为@开头， 因为这样会干扰到属性设置
     * @param name name of the object to removed
     * @return  The removed DataBus property object if one is there, null if none is there.
     */
    public Object remove( String name ){
        return dOperator.remove(name);
    }

    /**
     * 返回特殊属性（@...)
     * @param name 属性名
     * @return 属性值
     */
    public Object getProperty(String name) {
        return dOperator.getProperty(name);
    }
    
    /**
     * 设置特殊属性（@...）
     * @param name 属性名
     * @param value 属性值
     */
    public Object setProperty(String name, Object value) {
        return dOperator.setProperty(name, value);
    }
    
    /**
     * @return all nodenames set
     */
    public Set<String> keySet(){
    	return dOperator.keySet();
    }
    
    public Set<Map.Entry<String,Object>> entrySet(){
    	return dOperator.entrySet();
    }
    
    /**
     * 获得不可变的dataObject
     * @return
     */
    public DataBus unmodifiableDataObject(){
    	return new UnmodifiableDataBus( this );
    }

    /**
     * <p>进行对象的拷贝，<br>
     * @return 新的<code>DataBus</code>
     */
    public Object clone() {
        try {
            // super.clone copies fields as they are, including threadID, so the clone is
            // attributed to the original's thread. The operator and the data map are replaced
            // below.
            DataBus v = (DataBus) super.clone();
            
            // 新的对象需要对操作器对象重新处理。
            v.dOperator = this.dOperator.cloneOperator(v);
            
            // 存储内容的克隆
            Map<String,Object> result = new HashMap<String,Object>();
            v.setData( result );
            // Strings are shared because they are immutable, while Recordset and StringSet values
            // are cloned. Null values and values of any other type are not carried into the clone.
            Set<Map.Entry<String,Object>>  set = data.entrySet();
            for(Map.Entry<String,Object>  item:set) {
                Object value = item.getValue();
                if( value==null ) continue;

                String name = item.getKey();  // nodeName
                if(value instanceof String ) {
                    // 属性
                	result.put(name, value);
                } else if(value instanceof Recordset ) {
                    // 数据集
                	Recordset subLines = (Recordset)value;
                	Recordset tempLines = (Recordset)subLines.clone();
                	result.put( name, tempLines);        
                } else if(value instanceof StringSet){
                	// StringSet
                	StringSet subLines = (StringSet)value;
                	StringSet tempLines = (StringSet)subLines.clone();
                	result.put( name, tempLines);   
                } else if(value instanceof HashMap) {
                	// HashMap
                	throw ErrCodes.VALID_TYPE_ERROR11.runException("DataBus中数据不能为HashMap");
                }
            }
            // clone bypasses the constructor, so the instance counter is increased here to match
            // the decrease in the clone's finalize.
            initialize();
            return v;
        } catch (CloneNotSupportedException e) {
            // Not reachable in practice, since this class implements Cloneable.
            throw new InternalError();
        }
    }
  
    public void debug( String msg ){
    	log.debug(msg);
    }

   	public String toString(){   		
   		// The configured charset name is used only for the XML header.
   		return this.toString(Config.getInstance().getCharsetName());
   	}

   	public String toString(String encoding){
   		StringBuilder result = new StringBuilder( 512 ) ; 
   		XmlUtil.prepareXmlHead( result, encoding );
   		return result.append( this.toXmlString() ).toString() ;
   	}
    
    /**
     * 返回展开的xml描述，默认以data-bus做为节点名称，而且不添加默认的前缀
     * @return 节点名字和节点值
     */
    public String toXmlString(){
    	return toXmlString("data-bus","");
    }
    
    /**
     * 返回展开的xml描述，并制定根节点
     * @param nodeName 节点名称
     * @return 以该节点名称为根进行展开的结果
     */
    public String toXmlString(String nodeName){
    	return toXmlString( nodeName, "");
    }
    
    /**
     * 返回展开的xml描述
     * @param nodeName 节点名称
     * @param prefix 前缀
     * @return 以该节点名称为根进行展开的结果
     */
    public String toXmlString(String nodeName, String prefix){
    	return toXmlString( this, nodeName , prefix );
    }
    
    /**
     * 返回展开的xml描述
     * @param nodeName 节点名称
     * @param prefix 前缀
     * @return 以该节点名称为根进行展开的结果
     */
    private String toXmlString( DataBus data, String nodeName, String prefix ){
        // An empty DataBus produces no element at all, not even empty tags, so empty nested
        // records vanish from the output.
        if (data.isEmpty()) return "";
        StringBuilder result = new StringBuilder();
        
        // 构建数据集节点信息
        ArrayList<String> nodeNames = new ArrayList<String>();
        ArrayList<Recordset> list = new ArrayList<Recordset>();
        
        result.append(prefix).append("<").append(nodeName).append(">\n");
        // This length marks the end of the opening tag and its newline. It is compared after the
        // loops to detect that no child was written.
        int len = result.length();
        String prefix1 =  prefix + "  " ;
        
        // 空名和内部前缀数据则不输出
        Set<Map.Entry<String,Object>> keys = data.data.entrySet();
        for( Map.Entry<String,Object> e: keys ) {
            String name = e.getKey();
            Object value = e.getValue();
            if( value==null ) continue;
            // Entries with an empty name or a leading '@' are internal properties and are never
            // written.
            if( name.length()==0  || name.charAt( 0 )=='@' ) continue;
            if (value instanceof String){
               	String str = (String)value;
            	XmlUtil.addElement( result, prefix1, name, str
            			);
            } else if( value instanceof Recordset ){
                // Recordsets are held back so that every simple element comes before any nested
                // record. Within each group the order follows HashMap iteration, not insertion
                // order.
                nodeNames.add( name );
                list.add( (Recordset)value );
            } else if(value instanceof StringSet) {
            	// Each string in a StringSet becomes its own element, repeating the same name.
            	StringSet subLines = (StringSet)value;            	
            	Iterator<String> temp = subLines.iterator();
            	while(temp.hasNext()) {
            		String str = temp.next();
	            	XmlUtil.addElement( result, prefix1, name, str
	            			);
            	}
            }
        }
      
        for(int ii=0;ii<list.size();ii++){
            String name = nodeNames.get(ii);
            Recordset subLines = list.get(ii);
            for( int i=0;i<subLines.size();i++ ){
                DataBus dataObject = subLines.get(i);
                // Each record is written as an element named after its node, one level deeper in
                // indentation.
                result.append( toXmlString(dataObject, name, prefix1) );
            }
        }
        
        if (len == result.length()) {
            // Drops the newline after the opening tag so the placeholder sits inline, for example
            // "<a>\n" becomes "<a><!-- 空记录 --></a>\n".
            result.setLength(len - 1);
            result.append("<!-- 空记录 -->");
        } else {
            // The closing tag gets the same indentation as the opening tag.
            result.append(prefix);
        }
        result.append("</").append(nodeName).append(">\n");
        
        return result.toString();        
    }
   
   /**
    * 清空context树
    *
    */
   public void clear(){	   
	   dOperator.clear();
   }

   /**
    * <p>取出值, 该方法也取出内部前缀类型的值. <br>
    * @return 返回指定的值
    */
    public Object get( String name ){
   		return dOperator.get(name);
   	}
    
   	Object getObject( String name ){
   		return dOperator.getObject(name);
   	}

    // 内部统计-回收时
    @Override
    protected final void finalize() throws Throwable {  
        // Statistics are looked up by the stored thread id. Nothing is decreased if that thread's
        // data is no longer available.
        RuntimeData rData = ThreadMonitor.getData( threadID );
        if( rData!=null && !(this instanceof Unmodifiable) ){
	        rData.decreaseDataBus( 1 );
        }
    }
}
