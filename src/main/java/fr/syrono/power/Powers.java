/*
 * Builds every concrete power once and records it in PowerRegistry, keeping a typed reference to
 * each in a public static final field. The fields are filled in the class's static initializer,
 * strictly top to bottom. Each one goes through PowerRegistry.register, so the registry's
 * LinkedHashMap ends up holding the powers in exactly the order they are declared here. That order
 * is the order in which PowerRegistry.all() and randomPool() return them. Until this class has
 * been initialized, by init() or by any read of one of its fields, the registry is empty and
 * PowerRegistry.get returns null for every id.
 */
package fr.syrono.power;

import fr.syrono.power.impl.CatEyePower;
import fr.syrono.power.impl.CollectorPower;
import fr.syrono.power.impl.DashPower;
import fr.syrono.power.impl.DivineForgePower;
import fr.syrono.power.impl.DivineWalkPower;
import fr.syrono.power.impl.DoubleJumpPower;
import fr.syrono.power.impl.DrillPower;
import fr.syrono.power.impl.ExplosiveKillsPower;
import fr.syrono.power.impl.FireballPower;
import fr.syrono.power.impl.FireproofPower;
import fr.syrono.power.impl.FlightPower;
import fr.syrono.power.impl.FoundryPower;
import fr.syrono.power.impl.GiantSlayerPower;
import fr.syrono.power.impl.GillsPower;
import fr.syrono.power.impl.GliderPower;
import fr.syrono.power.impl.GluttonPower;
import fr.syrono.power.impl.HoleyPocketsPower;
import fr.syrono.power.impl.IronStomachPower;
import fr.syrono.power.impl.LightFeetPower;
import fr.syrono.power.impl.LightningPower;
import fr.syrono.power.impl.LittleHeartPower;
import fr.syrono.power.impl.LongArmPower;
import fr.syrono.power.impl.LumberjackPower;
import fr.syrono.power.impl.MagnetPower;
import fr.syrono.power.impl.MiniaturePower;
import fr.syrono.power.impl.RecallPower;
import fr.syrono.power.impl.RicochetPower;
import fr.syrono.power.impl.SecondLifePower;
import fr.syrono.power.impl.ShockwavePower;
import fr.syrono.power.impl.SpiderPower;
import fr.syrono.power.impl.SprinterPower;
import fr.syrono.power.impl.StenchPower;
import fr.syrono.power.impl.StoneSkinPower;
import fr.syrono.power.impl.SurpriseGuestPower;
import fr.syrono.power.impl.SweatyHandsPower;
import fr.syrono.power.impl.TeleportPower;
import fr.syrono.power.impl.ThornsPower;
import fr.syrono.power.impl.TimeStopPower;
import fr.syrono.power.impl.ValiantHeartPower;
import fr.syrono.power.impl.VampirePower;
import fr.syrono.power.impl.VertigoPower;

/**
 * Enregistrement de toutes les capacités dans {@link PowerRegistry}.
 */
public final class Powers {
	/**
	 * register hands back the same instance it stores, so each field keeps its concrete subclass
	 * type and callers can reach subclass-specific members without casting. The position of a line
	 * in this list fixes where that power appears in registry iteration. If an id is repeated
	 * anywhere in the list, register throws IllegalStateException inside the static initializer.
	 * The JVM then reports it as ExceptionInInitializerError and leaves every power unusable, not
	 * just the duplicate.
	 */
	public static final DoubleJumpPower DOUBLE_JUMP = PowerRegistry.register(new DoubleJumpPower());
	public static final LightFeetPower LIGHT_FEET = PowerRegistry.register(new LightFeetPower());
	public static final SprinterPower SPRINTER = PowerRegistry.register(new SprinterPower());
	public static final MagnetPower MAGNET = PowerRegistry.register(new MagnetPower());
	public static final FoundryPower FOUNDRY = PowerRegistry.register(new FoundryPower());
	public static final LumberjackPower LUMBERJACK = PowerRegistry.register(new LumberjackPower());
	public static final GillsPower GILLS = PowerRegistry.register(new GillsPower());
	public static final StoneSkinPower STONE_SKIN = PowerRegistry.register(new StoneSkinPower());
	public static final IronStomachPower IRON_STOMACH = PowerRegistry.register(new IronStomachPower());
	public static final CatEyePower CAT_EYE = PowerRegistry.register(new CatEyePower());
	public static final ValiantHeartPower VALIANT_HEART = PowerRegistry.register(new ValiantHeartPower());
	public static final LongArmPower LONG_ARM = PowerRegistry.register(new LongArmPower());
	public static final VampirePower VAMPIRE = PowerRegistry.register(new VampirePower());
	public static final ThornsPower THORNS = PowerRegistry.register(new ThornsPower());
	public static final DrillPower DRILL = PowerRegistry.register(new DrillPower());
	public static final DivineWalkPower DIVINE_WALK = PowerRegistry.register(new DivineWalkPower());
	public static final FireproofPower FIREPROOF = PowerRegistry.register(new FireproofPower());
	public static final SpiderPower SPIDER = PowerRegistry.register(new SpiderPower());
	public static final RicochetPower RICOCHET = PowerRegistry.register(new RicochetPower());
	public static final CollectorPower COLLECTOR = PowerRegistry.register(new CollectorPower());
	public static final DashPower DASH = PowerRegistry.register(new DashPower());
	public static final ShockwavePower SHOCKWAVE = PowerRegistry.register(new ShockwavePower());
	public static final LightningPower LIGHTNING = PowerRegistry.register(new LightningPower());
	public static final ExplosiveKillsPower EXPLOSIVE_KILLS = PowerRegistry.register(new ExplosiveKillsPower());
	public static final GliderPower GLIDER = PowerRegistry.register(new GliderPower());
	public static final MiniaturePower MINIATURE = PowerRegistry.register(new MiniaturePower());
	public static final TeleportPower TELEPORT = PowerRegistry.register(new TeleportPower());
	public static final FireballPower FIREBALL = PowerRegistry.register(new FireballPower());
	public static final RecallPower RECALL = PowerRegistry.register(new RecallPower());
	public static final TimeStopPower TIME_STOP = PowerRegistry.register(new TimeStopPower());
	public static final FlightPower FLIGHT = PowerRegistry.register(new FlightPower());
	public static final SecondLifePower SECOND_LIFE = PowerRegistry.register(new SecondLifePower());
	public static final GiantSlayerPower GIANT_SLAYER = PowerRegistry.register(new GiantSlayerPower());
	public static final DivineForgePower DIVINE_FORGE = PowerRegistry.register(new DivineForgePower());
	public static final VertigoPower VERTIGO = PowerRegistry.register(new VertigoPower());
	public static final GluttonPower GLUTTON = PowerRegistry.register(new GluttonPower());
	public static final StenchPower STENCH = PowerRegistry.register(new StenchPower());
	public static final SweatyHandsPower SWEATY_HANDS = PowerRegistry.register(new SweatyHandsPower());
	public static final SurpriseGuestPower SURPRISE_GUEST = PowerRegistry.register(new SurpriseGuestPower());
	public static final HoleyPocketsPower HOLEY_POCKETS = PowerRegistry.register(new HoleyPocketsPower());
	/**
	 * This is the last registration, so this power comes last in PowerRegistry.all() and
	 * randomPool(). A new power added below this line keeps the existing order; inserting it above
	 * this line shifts the position of every power after it.
	 */
	public static final LittleHeartPower LITTLE_HEART = PowerRegistry.register(new LittleHeartPower());

	/**
	 * The class only carries static fields, and there is nothing to create, so it cannot be
	 * instantiated.
	 */
	private Powers() {
	}

	/**
	 * Calling init() must happen before any code reads PowerRegistry, otherwise lookups see an
	 * empty map. The JVM initializes a class only once, so repeated calls are harmless and never
	 * register anything twice. That is what keeps the duplicate check in register from firing on a
	 * second call.
	 */
	public static void init() {
		// L'appel force l'initialisation de la classe, donc l'enregistrement des constantes ci-dessus.
	}
}
