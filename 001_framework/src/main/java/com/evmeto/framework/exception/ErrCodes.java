/*
 * Constants that pair a code with a message template whose {n} placeholders are filled by
 * MessageFormat. The class ErrorCode0, 1, 2 or 3 fixes how many String arguments the exception and
 * runException calls take. Codes are grouped by prefix: COM for general errors, DBUS for the data
 * bus, VAL for validation, FILE for files and XML for XML. exception builds a checked
 * BaseException and runException builds an unchecked TxnRuntimeException.
 */
package com.evmeto.framework.exception;

import com.evmeto.framework.exception.code.ErrorCode0;
import com.evmeto.framework.exception.code.ErrorCode1;
import com.evmeto.framework.exception.code.ErrorCode2;
import com.evmeto.framework.exception.code.ErrorCode3;

/**
 * 框架的错误码：exception(...)生成BaseException，runException(...)生成TxnRuntimeException
 */
public interface ErrCodes {
	// 通用
	public static final ErrorCode1 ARRAY_OUTBOUND1 = new ErrorCode1("COM01", "数组下标越界:{0}");
	/**
	 * One argument fills {0}, for example the charset name.
	 */
	public static final ErrorCode1 CHARSET_ERROR1 = new ErrorCode1("COM02", "不支持的字符集[{0}]");
	public static final ErrorCode1 PROPERTY_NOTEXIST1 = new ErrorCode1("COM03", "属性[{0}]不存在");
	/**
	 * An ErrorCode0 template has no placeholders and is used verbatim.
	 */
	public static final ErrorCode0 JNDI_LOOKUP_ERROR = new ErrorCode0("COM04", "查找JNDI资源时错误");
	// 数据总线
	public static final ErrorCode1 DATABUS_DATA_NOTFOUND1 = new ErrorCode1("DBUS01", "没有找到数据节点[{0}]");
	/**
	 * The argument is appended after the colon, so it can be a free description.
	 */
	public static final ErrorCode1 DATABUS_DATA_NOTFOUND11 = new ErrorCode1("DBUS02", "没有找到数据:{0}");
	public static final ErrorCode1 DATABUS_FORMAT_ERROR = new ErrorCode1("DBUS03", "数据格式错误:{0}");
	public static final ErrorCode1 DATABUS_INVALID_DATATYPE11 = new ErrorCode1("DBUS04", "无效的数据类型:{0}");
	public static final ErrorCode0 DATABUS_MODIFIABLE_ERROR = new ErrorCode0("DBUS05", "只读数据对象不能修改");
	public static final ErrorCode1 DATABUS_NOT_DETAIL = new ErrorCode1("DBUS06", "数据节点[{0}]不是明细记录集");
	/**
	 * The first argument fills {0}, the second {1}.
	 */
	public static final ErrorCode2 DATABUS_RECORD_NOTFOUND1 = new ErrorCode2("DBUS07", "没有找到[{0}]为[{1}]的记录");
	public static final ErrorCode1 DATABUS_SET_DETAIL_ERR = new ErrorCode1("DBUS08", "不能为明细节点[{0}]设置数值");
	public static final ErrorCode0 RECORDSET_KEY_ISNULL = new ErrorCode0("DBUS09", "记录集查询的键值为空");
	public static final ErrorCode0 RECORDSET_MODIFIABLE_ERROR = new ErrorCode0("DBUS10", "只读记录集不能修改");
	public static final ErrorCode0 RECORDSET_NOTFOUNT_MAX = new ErrorCode0("DBUS11", "记录集中没有找到最大值");
	// 校验
	public static final ErrorCode0 VALID_NAME_ISNULL = new ErrorCode0("VAL01", "名称为空");
	/**
	 * The ErrorCode1 counterpart of VALID_NAME_ISNULL, adding a detail after the colon.
	 */
	public static final ErrorCode1 VALID_NAME_ISNULL1 = new ErrorCode1("VAL02", "名称为空:{0}");
	public static final ErrorCode1 VALID_TYPE_ERROR11 = new ErrorCode1("VAL03", "类型错误:{0}");
	public static final ErrorCode1 VALID_VALUE_ISNULL = new ErrorCode1("VAL04", "[{0}]的值为空");
	/**
	 * runException("name", "40", "32") puts name, 40 and 32 into the three brackets in that order.
	 */
	public static final ErrorCode3 VALID_VALUE_TOLONG = new ErrorCode3("VAL05", "[{0}]的长度[{1}]超过了最大长度[{2}]");
	// 文件
	public static final ErrorCode1 FILE_CALC_CRC32_ERROR = new ErrorCode1("FILE01", "计算文件[{0}]的CRC32时错误");
	public static final ErrorCode1 FILE_CLOSE_ERROR = new ErrorCode1("FILE02", "关闭文件[{0}]时错误");
	public static final ErrorCode1 FILE_CREATEPATH_ERROR = new ErrorCode1("FILE03", "创建目录[{0}]时错误");
	public static final ErrorCode1 FILE_CREATE_ERROR1 = new ErrorCode1("FILE04", "在目录[{0}]下创建文件时错误");
	public static final ErrorCode1 FILE_DELETE_ERROR1 = new ErrorCode1("FILE05", "删除文件[{0}]时错误");
	public static final ErrorCode0 FILE_NAME_ISNULL = new ErrorCode0("FILE06", "文件名为空");
	public static final ErrorCode1 FILE_NAME_VALID = new ErrorCode1("FILE07", "文件名[{0}]不合法");
	public static final ErrorCode1 FILE_NOTEXIST1 = new ErrorCode1("FILE08", "文件[{0}]不存在");
	/**
	 * {0} leads the message, so it can name the operation that needed the file.
	 */
	public static final ErrorCode2 FILE_NOTEXIST2 = new ErrorCode2("FILE09", "{0}:文件[{1}]不存在");
	public static final ErrorCode1 FILE_OPEN_ERROR1 = new ErrorCode1("FILE10", "打开文件[{0}]时错误");
	public static final ErrorCode1 FILE_OPEN_ERROR11 = new ErrorCode1("FILE11", "打开文件时错误:{0}");
	public static final ErrorCode0 FILE_READERROR = new ErrorCode0("FILE12", "读文件时错误");
	public static final ErrorCode2 FILE_RENAME_ERROR = new ErrorCode2("FILE13", "文件[{0}]改名为[{1}]时错误");
	public static final ErrorCode1 FILE_WRITEERROR1 = new ErrorCode1("FILE14", "写文件[{0}]时错误");
	/**
	 * {1} appears before {0} in the text, but the arguments are still passed as file first, then
	 * charset.
	 */
	public static final ErrorCode2 FILE_WRITEERROR21 = new ErrorCode2("FILE15", "以字符集[{1}]写文件[{0}]时错误");
	// XML
	public static final ErrorCode1 DTD_PARSER_ERROR1 = new ErrorCode1("XML01", "解析DTD文件[{0}]时错误");
	/**
	 * Takes no arguments.
	 */
	public static final ErrorCode0 XML_ADD_PROPERTY_ERROR = new ErrorCode0("XML02", "元素内容已输出，不能再增加属性");
	public static final ErrorCode1 XML_CREATE_ERROR1 = new ErrorCode1("XML03", "生成XML时错误:{0}");
	public static final ErrorCode1 XML_ELEMENT_NOFOUND = new ErrorCode1("XML04", "没有找到XML元素[{0}]");
	public static final ErrorCode1 XML_KEYNAME_NOFOUND = new ErrorCode1("XML05", "XML元素[{0}]没有定义关键字");
	public static final ErrorCode0 XML_OUTPUT_NOFOUND = new ErrorCode0("XML06", "没有指定XML的输出文件");
	public static final ErrorCode1 XML_PARSER_ERROR = new ErrorCode1("XML07", "解析XML[{0}]时错误");
	/**
	 * Differs from XML_PARSER_ERROR in placement: the argument follows a colon instead of sitting
	 * in brackets.
	 */
	public static final ErrorCode1 XML_PARSER_ERROR2 = new ErrorCode1("XML08", "解析XML时错误:{0}");
}
