package calnora.mc.bean.vpmsgbody;

/**
 *         消息体标签：CALLEND
 */
public class CALLEND extends CALLBODY {

	public CALLEND() {
		super("CALLEND");
	}

}
