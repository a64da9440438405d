package miteren;

import static org.junit.Assert.*;

import java.util.*;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.scoreboard.Team;
import net.minecraft.scoreboard.Team.CollisionRule;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import org.junit.Test;

/** The per-chunk collision lookups, called as the patched World.getCollisionBoxes and getEntitiesInAABBexcluding do. */
public class CollisionTest {

	/** An entity that others collide with (like a boat), and that collides with what it touches. */
	static class Solid extends EntityLivingBase {
		Entity[] parts;

		Solid(double x, double y, double z) {
			func_174826_a(new AxisAlignedBB(x, y, z, x + 1, y + 1, z + 1));
		}

		public AxisAlignedBB func_70046_E() { return func_174813_aQ(); }
		public AxisAlignedBB func_70114_g(Entity other) { return other.func_174813_aQ(); }
		public Entity[] func_70021_al() { return parts; }
	}

	static Entity plain(double x, double y, double z) {
		Entity e = new Entity();
		e.func_174826_a(new AxisAlignedBB(x, y, z, x + 1, y + 1, z + 1));
		return e;
	}

	@Test
	public void entitiesAndBlocksMeetingABoxPerChunk() {
		World world = new World(new WorldProvider(true), false);
		Chunk chunk = world.func_72964_e(0, 0);
		ClassInheritanceMultiMap[] lists = chunk.func_177429_s();
		for (int i = 0; i < lists.length; i++) lists[i] = new EntityBucket(Entity.class); // the patched Chunk's lists
		Solid self = new Solid(4, 64, 4), near = new Solid(5, 64, 4), far = new Solid(12, 64, 12), rider = new Solid(4, 65, 4);
		Entity touching = plain(4, 64, 5);
		rider.field_184239_as = self;
		Solid part = new Solid(4, 64, 3);
		near.parts = new Entity[] {part};
		for (Entity e : new Entity[] {self, near, far, rider, touching}) lists[4].add(e);
		lists[4].remove(far);
		lists[4].add(far);
		AxisAlignedBB box = new AxisAlignedBB(3.9, 63.5, 3.9, 5.1, 65.1, 5.1);

		List found = new ArrayList();
		ModUtils.collectEntitiesInSection(chunk, self, box, 3, 5, found);
		assertEquals(Arrays.asList(near.func_174813_aQ(), part.func_174813_aQ()), found); // not itself, its rider, far

		// whether a class overrides getCollisionBox decides the expensive form; the answer is kept per class
		Map none = (Map) EntityOverrides.overrides.get();
		assertTrue(ModUtils.cacheEntityOverride(Solid.class, none));
		assertFalse(ModUtils.cacheEntityOverride(Entity.class, none)); // merged with the map the first call stored
		assertEquals(2, ((Map) EntityOverrides.overrides.get()).size());
		found.clear();
		ModUtils.collectEntitiesForCollision(chunk, self, box, 4, 4, true, found);
		assertEquals(Arrays.asList(near.func_174813_aQ(), near.func_174813_aQ(), part.func_174813_aQ(), part.func_174813_aQ(), touching.func_174813_aQ()), found);

		Block stone = new Block(Material.field_151576_e);
		ExtendedBlockStorage storage = chunk.func_76587_i()[3] = new ExtendedBlockStorage(48, true);
		storage.func_177484_a(4, 15, 4, stone.func_176223_P());
		storage.func_177484_a(6, 15, 6, stone.func_176223_P());
		found.clear();
		ModUtils.collectBlockCollisions(chunk, 3, 63, 3, 5, 64, 5, self, box, new BlockPos.MutableBlockPos(), found);
		assertEquals(1, found.size());
		assertEquals(63.0, ((AxisAlignedBB) found.get(0)).field_72338_b, 0);

		assertTrue(ModUtils.valuesOf(new WorldChunks(world)).iterator().next() == chunk);
	}

	@Test
	public void pushingFollowsTeamsAndPushability() {
		Solid self = new Solid(0, 0, 0), other = new Solid(0.5, 0, 0);
		AxisAlignedBB box = self.func_174813_aQ();
		Team mine = new Team(), theirs = new Team();
		assertEquals(Arrays.asList(other), ModUtils.getCollidingEntities(self, other, box, null, CollisionRule.ALWAYS, null));
		assertNull(ModUtils.getCollidingEntities(self, plain(0.5, 0, 0), box, null, CollisionRule.ALWAYS, null)); // not pushable
		EntityPlayer spectator = new EntityPlayer();
		spectator.func_174826_a(box);
		spectator.spectator = true;
		assertNull(ModUtils.getCollidingEntities(self, spectator, box, null, CollisionRule.ALWAYS, null));

		Object[][] cases = { // own team, own rule, other's team, other's rule, collides
				{null, CollisionRule.ALWAYS, theirs, CollisionRule.NEVER, false},
				{null, CollisionRule.ALWAYS, theirs, CollisionRule.HIDE_FOR_OTHER_TEAMS, false},
				{null, CollisionRule.ALWAYS, theirs, CollisionRule.HIDE_FOR_OWN_TEAM, true},
				{mine, CollisionRule.HIDE_FOR_OWN_TEAM, mine, CollisionRule.ALWAYS, false},
				{mine, CollisionRule.ALWAYS, mine, CollisionRule.HIDE_FOR_OWN_TEAM, false},
				{mine, CollisionRule.HIDE_FOR_OTHER_TEAMS, mine, CollisionRule.HIDE_FOR_OTHER_TEAMS, true},
				{mine, CollisionRule.HIDE_FOR_OTHER_TEAMS, theirs, CollisionRule.ALWAYS, false},
				{mine, CollisionRule.HIDE_FOR_OWN_TEAM, null, CollisionRule.ALWAYS, true},
				{mine, CollisionRule.ALWAYS, theirs, CollisionRule.HIDE_FOR_OTHER_TEAMS, false}};
		for (Object[] c : cases) {
			if (c[2] != null) ((Team) c[2]).collisionRule = (CollisionRule) c[3];
			other.team = (Team) c[2];
			ArrayList got = ModUtils.getCollidingEntities(self, other, box, (Team) c[0], (CollisionRule) c[1], null);
			assertEquals(Arrays.toString(c), c[4], got != null);
		}

		other.team = null;
		other.parts = new Entity[] {new Solid(0.5, 0.5, 0), plain(0, 0, 0), new Solid(5, 5, 5)};
		ArrayList acc = new ArrayList(Arrays.asList("before"));
		assertSame(acc, ModUtils.getCollidingEntities(self, other, box, null, CollisionRule.ALWAYS, acc));
		assertEquals(Arrays.asList("before", other, other.parts[0]), acc); // pushable parts that meet the box
	}
}
