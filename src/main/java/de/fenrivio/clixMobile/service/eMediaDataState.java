package de.fenrivio.clixMobile.service;

/**
 * States of media content stored in the DB compared with the media library.
 */
public enum eMediaDataState {
	eMEDIA_SYNCED,		//媒体库与DB同步
	eMEDIA_NOTSYNCED,	//媒体内容在DB中不可用
	eMEDIA_INCOMPLETE,	//媒体内容在DB中不完整
	eMEDIA_OLD				//DB中的媒体内容是旧版本
}
