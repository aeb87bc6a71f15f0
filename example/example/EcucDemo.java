/*
 * Gives typed access to the Demo module's configuration tree. Each accessor passes a nested class
 * to get, and the generic arguments of that class state its parent and its module. The general
 * container holds an integer, a boolean and an enum. The channel list holds channel containers,
 * each with an integer id and a reference to the general container.
 */
package example;

import eb.tresos.EcuC.EcucBoolean;
import eb.tresos.EcuC.EcucContainer;
import eb.tresos.EcuC.EcucContainerList;
import eb.tresos.EcuC.EcucEnum;
import eb.tresos.EcuC.EcucInteger;
import eb.tresos.EcuC.EcucModuleConfiguration;
import eb.tresos.EcuC.EcucRefEcuc;

/** EcuC beans of the example module Demo: a general container and a list of channels. */
public class EcucDemo extends EcucModuleConfiguration<EcucDemo> {
	/**
	 * These are the only values DemoMode can hold. The wizard chooses FAST when its Fast setting
	 * is true and SLOW otherwise.
	 */
	public enum DemoModeType { FAST, SLOW }

	public DemoGeneral DemoGeneral() { return get(DemoGeneral.class); }
	public DemoChannel_List DemoChannel() { return get(DemoChannel_List.class); }

	public static class DemoGeneral extends EcucContainer<EcucDemo, EcucDemo> {
		public static class DemoBaseId extends EcucInteger<DemoGeneral, EcucDemo> {}
		public static class DemoEnabled extends EcucBoolean<DemoGeneral, EcucDemo> {}
		public static class DemoMode extends EcucEnum<DemoModeType, DemoGeneral, EcucDemo> {}

		public DemoBaseId DemoBaseId() { return get(DemoBaseId.class); }
		public DemoEnabled DemoEnabled() { return get(DemoEnabled.class); }
		public DemoMode DemoMode() { return get(DemoMode.class); }
	}

	/**
	 * Binds DemoChannel as the element type. DemoChannel in turn names this list as its parent, so
	 * a channel sits under the list rather than directly under the module.
	 */
	public static class DemoChannel_List extends EcucContainerList<DemoChannel, EcucDemo, EcucDemo> {}

	public static class DemoChannel extends EcucContainer<DemoChannel_List, EcucDemo> {
		public static class DemoChannelId extends EcucInteger<DemoChannel, EcucDemo> {}
		/**
		 * The reference's target type is DemoGeneral, and the wizard sets it to the module's
		 * general container.
		 */
		public static class DemoGeneralRef extends EcucRefEcuc<DemoGeneral, DemoChannel, EcucDemo> {}

		public DemoChannelId DemoChannelId() { return get(DemoChannelId.class); }
		public DemoGeneralRef DemoGeneralRef() { return get(DemoGeneralRef.class); }
	}
}
