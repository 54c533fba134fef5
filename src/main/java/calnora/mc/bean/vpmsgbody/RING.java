package calnora.mc.bean.vpmsgbody;

/**
 *         消息体标签：RING
 */
public class RING extends CALLBODY {

	public RING() {
		super("RING");
	}

}
