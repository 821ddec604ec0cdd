/*
 * Static helpers that read and write per-node paging, sorting, filter, key and cache attributes
 * through a TxnContext's getAttribute and setAttribute, always storing values as strings. Each
 * numeric getter parses the stored text and falls back to a fixed value when the text is absent or
 * unparsable. getPageRow also writes its default back into the context.
 */
package com.evmeto.framework.component.context;

/**
 * <pre>
 * Title:        dataobject属性封装类
 * </pre>
 */
public class  Attribute {

	// dataobject属性约定字段常量
	public static final  String KEYVALUE_NODE="selected-key";
	public static final  String PRIMARY_KEY_NODE="primary-key";
	public static final  String STARTROW_NODE="start-row";
	public static final  String PAGEROW_NODE="page-row";
	public static final  String RECORDNUMBER_NODE="record-number";
	public static final  String CACHE_FLAG_NODE="cache-flag";
	public static final  String PRINT_PAGERECORD_NODE="page-record";
	public static final  String SORTCOLUMN_NODE="sort-column";
	public static final  String FILTER_NODE="filter";
	
	//返回默认从1开始，小于1时按1处理
  public static int getStartRow( TxnContext context, String outputNode ){
    // An absent or unparsable value gives 1, and so does any value below 1; for example "0" or
    // "-5" gives 1, and "abc" also gives 1.
    int startRow = 1;
    String attr = context.getAttribute( outputNode, Attribute.STARTROW_NODE );
    if( attr!=null ){
      try{ 
        startRow = Integer.parseInt(attr);
        if( startRow<1) startRow = 1;
      }catch( Exception e ){}
    }
    return startRow;
  }
  public static void setStartRow( TxnContext context, String outputNode, int startRow  ){
  	context.setAttribute( outputNode, Attribute.STARTROW_NODE, String.valueOf(startRow) );
  }
  
  public static int getPageRow( TxnContext context, String outputNode, int defaultValue  ){
    // A parse failure leaves 0 here, so a stored "0", a missing value and bad text all lead to the
    // default.
    int pageRow = 0 ;
    String attr = context.getAttribute( outputNode, Attribute.PAGEROW_NODE );
    if( attr!=null ){ 
      try{
        pageRow = Integer.parseInt(attr);
      }catch( Exception e ){}
    }
      // The default is also stored in the context so later reads see it; for example, with no
      // value and a default of 20, "20" is stored and returned. Negative values pass through
      // unchanged.
      if( pageRow==0 ){
          pageRow = defaultValue;
          context.setAttribute( outputNode, Attribute.PAGEROW_NODE, String.valueOf(pageRow) );
      }
    return pageRow ;
  }
  public static void setPageRow( TxnContext context, String node, int pageRow ){
  	context.setAttribute( node, Attribute.PAGEROW_NODE, String.valueOf(pageRow) );
  }
  
  public static int getTotalRow( TxnContext context, String outputNode ){
    int totalRow = 0 ;
    String attr = context.getAttribute( outputNode, Attribute.RECORDNUMBER_NODE );
    // Empty or unparsable text gives 0, the same as a missing attribute.
    if( attr!=null && attr.length()!=0 ){ 
     try{
        totalRow = Integer.parseInt(attr);
      }catch( Exception e ){ totalRow = 0 ; }
    }
    return totalRow ;
  }
  public static void setTotalRow( TxnContext context, String node, int totalRow ){
  	context.setAttribute( node, Attribute.RECORDNUMBER_NODE, String.valueOf(totalRow) );
  }
  
  public static String getPrimaryKey( TxnContext context, String outputNode ){
    return context.getAttribute( outputNode, Attribute.PRIMARY_KEY_NODE );
  }
  public static void setPrimaryKey( TxnContext context, String outputNode, String primaryKey ){
  	context.setAttribute( outputNode, Attribute.PRIMARY_KEY_NODE, primaryKey );
  }
  
  public static String getSortColumn( TxnContext context, String outputNode ){
    String sortColumn = context.getAttribute( outputNode, Attribute.SORTCOLUMN_NODE );
    // An empty string is returned as null, so callers only need to test for null.
    if( sortColumn!=null&& sortColumn.length()!=0 ){
    	return sortColumn ;
    }
    return null;
  }
  public static void setSortColumn( TxnContext context, String outputNode, String sortColumn ){
  	context.setAttribute( outputNode, Attribute.SORTCOLUMN_NODE, sortColumn );
  }
  
  public static boolean getCacheFlag( TxnContext context, String outputNode ){
    String flag = context.getAttribute( outputNode, Attribute.CACHE_FLAG_NODE );
    // The flag is true exactly when the attribute is absent, so any stored string, including "1",
    // reads as false.
    return flag==null ;
  }
  
  public static void setCacheFlag( TxnContext context, String outputNode, boolean flag ){
  	// True is stored as null and false as "0", which matches the absent-means-true reading in
  	// getCacheFlag.
  	context.setAttribute( outputNode, Attribute.CACHE_FLAG_NODE, flag ? null : "0" );
  }
  
  public static String getRowsetFilter( TxnContext context, String outputNode ){
    String xpath = context.getAttribute( outputNode, Attribute.FILTER_NODE );
    // An empty filter is returned as null, as with the sort column.
    if( xpath!=null &&xpath.length()!=0 ){
    	return xpath;
    }
    return null;
  }
  public static void setRowsetFilter( TxnContext context, String outputNode, String xpath ){
  	context.setAttribute( outputNode, Attribute.FILTER_NODE, xpath );
  }
}
