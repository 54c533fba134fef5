package calnora.mc.bean.vpmsgbody;

/**
 *         消息体标签：CALLACCEPTED
 */
public class CALLACCEPTED extends CALLBODY {

	public CALLACCEPTED() {
		super("CALLACCEPTED");
	}

}
