/*
 * Picks the current record of a named recordset in a TxnContext. When there are several records,
 * it looks for the one whose primary-key value equals the node's selected-key attribute. If there
 * is no match, or only one record, it takes the first record and stores that record's key as the
 * selected key.
 */
package com.evmeto.framework.component.context;

import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;

/**
 * <pre>
 * Title: context操作公共类
 * </pre>
 */
public class ContextUtil {
	
	public static DataBus getSelectedRecord(TxnContext context, String nodeName) throws BaseException{
		Recordset records = context.getRecordset( nodeName );
        // An empty recordset is an error, so callers always get a record back.
        if( records.size()==0 ) {
        	throw ErrCodes.DATABUS_NOT_DETAIL.exception(nodeName);
        }
        DataBus selectedRecord = null;
        if( records.size()>1 ){
        	// 先找选中的记录
			String keyValue = context.getAttribute( nodeName, Attribute.KEYVALUE_NODE );
			if( keyValue!=null && keyValue.length()!=0 ){
				for(int ii=0; ii<records.size(); ii++ ){
					DataBus record = records.get(ii);
					String recordKeyValue = record.getValue(Attribute.PRIMARY_KEY_NODE);
					// This is an exact string comparison; with duplicate keys the earliest record
					// wins.
					if( recordKeyValue!=null && recordKeyValue.compareTo(keyValue)==0){
						selectedRecord = record;
						break;
					}
				}
			}
		}
        // 默认取0
        if( selectedRecord==null ){
        	selectedRecord =  records.get(0);
	        // A first record that has no primary-key value leaves any existing selected-key
	        // attribute unchanged.
	        String recordKeyValue = selectedRecord.getValue(Attribute.PRIMARY_KEY_NODE);
	        if( recordKeyValue!=null ){
	        	context.setAttribute( nodeName, Attribute.KEYVALUE_NODE, recordKeyValue );
	        }
        }
        return selectedRecord;
	}
  
}
