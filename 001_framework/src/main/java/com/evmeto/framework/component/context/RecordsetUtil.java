/*
 * Turns a flat Recordset, where each record names its parent's key, into a tree: getTree sorts the
 * records by key, finds each parent by binary search, hangs children under the parent's "nodes"
 * list and returns the list of roots.
 */
package com.evmeto.framework.component.context;

import com.evmeto.framework.exception.BaseException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * RecordsetUtil 数据列表集合 静态处理工具类
 * 
 */ 
public class RecordsetUtil {
	/**
	 * getTree 以 ParentName 为父节点对 Recordset 进行排列
	 * 
	 * @param set
	 * @param keyName
	 * @param parentName
	 * @return Recordset
	 */
	public static final Recordset getTree(Recordset set, String keyName, String parentName) throws BaseException
	{
		if(set==null || set.size()==0)
			return set;
		DataBus result = new DataBus();
		// An ascending string sort leaves ids in the order Arrays.binarySearch expects, so an
		// index i found there also points at the matching record in set; the caller's set is
		// reordered in place.
		set.sort(keyName);
		String[] ids = set.getValue(keyName);
		
		ArrayList<TempNode> tempNodes = new ArrayList<TempNode>();
		String id, parentid;
		for(DataBus node : set)
		{
			id = node.getValue(keyName);
			parentid = node.getValue(parentName);
			// A blank parent, or a parent equal to the record's own key, marks a root.
			if(parentid == null || parentid.length()==0 || parentid.equals(id))
			{
				result.addRecord("nodes", node);
			}
			else
			{
				int i = Arrays.binarySearch(ids, parentid);
				if(i>=0)
					set.get(i).addRecord("nodes", node);
				else{
					// 父节点不在列表中时，生成占位父节点
					DataBus pnode=null;
					for(TempNode temp : tempNodes){
						if(parentid.equals(temp.id)){
							pnode = temp.data;
							break;
						}
					}
					// The first child of a parent that is not in the list creates a root holding
					// only the key, and later children reuse it through tempNodes.
					if(pnode==null){
						pnode = new DataBus();
						pnode.setValue(keyName, parentid);
						result.addRecord("nodes", pnode);
						tempNodes.add(new TempNode(parentid, pnode));
					}
					pnode.addRecord("nodes", node);
				}
			}
		}
		return result.getRecordset("nodes");
	}
	
	static class TempNode{
		String id;
		DataBus data;
		TempNode(String id, DataBus data)
		{
			this.id = id;
			this.data = data;
		}
	}
	
	
}
