/*
 * Builds every actor for one numbered level and returns them in a LevelData. buildLevel draws one
 * random bulb type and passes the level, the World and that type to one of ten builders, each
 * covering five levels. Each builder fills local lists in a switch on the exact level. Most
 * positions come from the shared static columns and rows, or, from level 36 on, from sixthWidth
 * offsets below 100. The builder then stores the lists in a new LevelData. The statics are never
 * written after class load, and the only outside state read is ScreenScale, for sizes and for the
 * coloured-bulb gate.
 */
package best.game.bulbsmash.level;

import best.game.bulbsmash.actors.Bulb;
import best.game.bulbsmash.actors.CompositeActor;
import best.game.bulbsmash.actors.GlassPane;
import best.game.bulbsmash.actors.MovingPlatform;
import best.game.bulbsmash.actors.Platform;
import best.game.bulbsmash.actors.ScrollingBackdrop;
import best.game.bulbsmash.actors.SpinningStone;
import best.game.bulbsmash.actors.SplineTrail;
import best.game.bulbsmash.physics.bomb.Bomb;
import best.game.bulbsmash.physics.bomb.ContactBomb;
import best.game.bulbsmash.physics.bomb.DoubleBomb;
import best.game.bulbsmash.physics.bomb.OrbitBomb;
import best.game.bulbsmash.actors.behavior.bulb.BasicBulb;
import best.game.bulbsmash.entity.bulb.ChainBulb;
import best.game.bulbsmash.entity.bulb.FallingBulb;
import best.game.bulbsmash.entity.bulb.InvertedBulb;
import best.game.bulbsmash.entity.bulb.OrbitingBulb;
import best.game.bulbsmash.config.ScreenScale;
import best.game.bulbsmash.ui.CircleArea;

import com.badlogic.gdx.math.o;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the actors for one level and returns them in a new LevelData. Each actor is constructed
 * against the given World, and nothing is kept between calls, so every call builds a fresh set.
 */
public class LevelBuilder {
    /**
     * These statics are computed once, when the class is loaded, from ScreenScale.unitHeight;
     * later changes to ScreenScale are not picked up here. With a width of 60, the columns fall at
     * 10, 20, 30, 40 and 50.
     */
    private static float boardWidth = ScreenScale.unitHeight;
    /**
     * sixthWidth through fiveSixthsWidth are the five x positions used throughout. From level 36
     * on, sixthWidth is also the unit for ring radii, path points and vertical offsets, so
     * changing it rescales those paths as well as the columns.
     */
    private static float sixthWidth = boardWidth / 6;
    private static float thirdWidth = boardWidth / 3;
    private static float halfWidth = boardWidth / 2;
    private static float twoThirdsWidth = boardWidth * 2 / 3;
    private static float fiveSixthsWidth = boardWidth * 5 / 6;

    /**
     * With rowSpacing -12, rows sit at y 95, 83 and 71 for zero, one and two spacings.
     */
    private static float topRowY = 95;
    /**
     * Because rowSpacing is negative, each added step lowers y by 12. Only levels up to 30 use it.
     * From level 31 on, vertical steps come from horizontalSwing plus small fixed offsets, and
     * from 36 on from sixthWidth below 100.
     */
    private static float rowSpacing = -12;
    /**
     * This is 1 - quarterUnitY, so a quarterUnitY of 15 gives -14. It serves both as the vertical
     * step between stacked actors and as both parts of the applyForce arguments, which makes
     * -horizontalSwing the same size with the opposite sign.
     */
    private static float horizontalSwing = -ScreenScale.quarterUnitY + 1;

    /**
     * Levels are dispatched in blocks of five. Anything up to 5, including 0 and negative numbers,
     * goes to the first builder, and anything above 45, including levels past 50, goes to the
     * last. A level that matches no case inside its builder comes back as a LevelData holding
     * empty lists.
     */
    public static LevelData buildLevel(World world, int level) {
        // a random bulb type from 1 to 4 is handed to the level
        List<Integer> typeOptions = new ArrayList<>();
        // The four adds put each of 1 to 4 in the list exactly once. Adding a value twice here
        // would make that value twice as likely to be drawn.
        typeOptions.add(2);
        typeOptions.add(4);
        typeOptions.add(1);
        typeOptions.add(3);
        // Only element 0 is read after the shuffle, so each of 1 to 4 is equally likely and the
        // order of the adds above has no effect.
        Collections.shuffle(typeOptions);

        // Each later branch repeats a lower bound that the previous branch has already ruled out,
        // so only the upper bounds pick the builder. Level 12, for example, fails level <= 5 and
        // level <= 10, passes the third test and goes to buildLevels11To15.
        if (level <= 5) {
            return buildLevels1To5(level, world, typeOptions.get(0));
        } else if (level > 5 && level <= 10) {
            return buildLevels6To10(level, world, typeOptions.get(0));
        } else if (level > 10 && level <= 15) {
            return buildLevels11To15(level, world, typeOptions.get(0));
        } else if (level > 15 && level <= 20) {
            return buildLevels16To20(level, world, typeOptions.get(0));
        } else if (level > 20 && level <= 25) {
            return buildLevels21To25(level, world, typeOptions.get(0));
        } else if (level > 25 && level <= 30) {
            return buildLevels26To30(level, world, typeOptions.get(0));
        } else if (level > 30 && level <= 35) {
            return buildLevels31To35(level, world, typeOptions.get(0));
        } else if (level > 35 && level <= 40) {
            return buildLevels36To40(level, world, typeOptions.get(0));
        } else if (level > 40 && level <= 45) {
            return buildLevels41To45(level, world, typeOptions.get(0));
        } else {
            // A level above 50 reaches this builder but matches none of its cases. It therefore
            // gets empty bulb, trail, composite and stone lists and a null order.
            return buildLevels46To50(level, world, typeOptions.get(0));
        }
    }

    /**
     * Only bulbs is assigned; every other LevelData field stays as LevelData initialises it.
     */
    private static LevelData buildLevels1To5(int level, World world, int randomType) {
        // bulbType starts as randomType. Each case resets it to 0 unless ScreenScale.colouredBulbsOn
        // is set and ScreenScale.colouredBulbsLevel equals that case's level number, so the random
        // type reaches the bulb behaviours on that one level only. The same gate, with the level number changed,
        // opens every case below.
        int bulbType = randomType;
        // The list keeps the order of the adds, not the order of the ids. In level 2, index 0
        // holds the bulb with id 2, so list position and the first Bulb argument can differ.
        List<Bulb> bulbs = new ArrayList<>();

        // No case in this builder offsets a bulb by anything other than whole rowSpacing steps, so
        // every bulb of levels 1 to 5 lies on one of the three rows listed with topRowY.
        switch (level) {
            case 1:
                // The gate reads ScreenScale each time it runs, so changing colouredBulbsOn or
                // colouredBulbsLevel takes effect on the next buildLevel call. While
                // colouredBulbsOn is false, every case passes 0.
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 1)) {
                    bulbType = 0;
                }
                // Level 1 is the only level in this builder that uses ChainBulb; the others use
                // BasicBulb. For a width of 60 its two bulbs are at (20, 83) and (40, 83).
                bulbs.add(new Bulb(0, new o(thirdWidth, topRowY + rowSpacing), world,
                        new ChainBulb(bulbType)));
                bulbs.add(new Bulb(1, new o(twoThirdsWidth, topRowY + rowSpacing), world,
                        new ChainBulb(bulbType)));
                break;
            case 2:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 2)) {
                    bulbType = 0;
                }
                // Three bulbs stack in the middle column, with ids growing downward: 0 at 95, 1 at
                // 83 and 2 at 71.
                bulbs.add(new Bulb(2, new o(halfWidth, topRowY + 2 * rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(1, new o(halfWidth, topRowY + rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(0, new o(halfWidth, topRowY), world,
                        new BasicBulb(bulbType)));
                break;
            case 3:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 3)) {
                    bulbType = 0;
                }
                // Two columns at x 20 and 40 each hold a top bulb at 95 and a second bulb 12 lower
                // at 83. Ids 0 and 1 are the top pair and 2 and 3 the lower pair, although the
                // adds alternate between the columns.
                bulbs.add(new Bulb(2, new o(thirdWidth, topRowY + rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(0, new o(thirdWidth, topRowY), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(3, new o(twoThirdsWidth, topRowY + rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(1, new o(twoThirdsWidth, topRowY), world,
                        new BasicBulb(bulbType)));
                break;
            case 4:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 4)) {
                    bulbType = 0;
                }
                // Five bulbs form the spread: ids 0 and 1 on the top row at x 20 and 40, id 2 at x
                // 30 on the middle row, and ids 3 and 4 on the bottom row at x 20 and 40. The adds
                // run from the bottom row up.
                bulbs.add(new Bulb(3, new o(thirdWidth, topRowY + 2 * rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(4, new o(twoThirdsWidth, topRowY + 2 * rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(2, new o(halfWidth, topRowY + rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(0, new o(thirdWidth, topRowY), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(1, new o(twoThirdsWidth, topRowY), world,
                        new BasicBulb(bulbType)));

                break;
            case 5:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 5)) {
                    bulbType = 0;
                }
                // Ids 0 and 1 take the top row, 2 to 4 the middle row across three columns, and 5
                // and 6 the bottom row.
                bulbs.add(new Bulb(5, new o(thirdWidth, topRowY + 2 * rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(6, new o(twoThirdsWidth, topRowY + 2 * rowSpacing), world,
                        new BasicBulb(bulbType)));
                // Level 5 is the only level in this builder that uses sixthWidth and
                // fiveSixthsWidth. This puts bulbs 2 and 4 at x 10 and 50 for a width of 60,
                // either side of bulb 3 at 30.
                bulbs.add(new Bulb(2, new o(sixthWidth, topRowY + rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(3, new o(halfWidth, topRowY + rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(4, new o(fiveSixthsWidth, topRowY + rowSpacing), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(0, new o(thirdWidth, topRowY), world,
                        new BasicBulb(bulbType)));
                bulbs.add(new Bulb(1, new o(twoThirdsWidth, topRowY), world,
                        new BasicBulb(bulbType)));
                break;
        }

        // The LevelData is created once after the switch, so every case, and the unmatched-level
        // case, takes the same path to the return.
        LevelData levelData = new LevelData();
        levelData.bulbs = bulbs;

        return levelData;
    }

    /**
     * mp is never filled for levels 6 to 10 but is still assigned, so movingPlatforms is an empty
     * list rather than left as LevelData sets it.
     */
    private static LevelData buildLevels6To10(int level, World world, int randomType) {
        int bulbType = randomType;
        List<Bulb> bulbs = new ArrayList<>();
        List<MovingPlatform> mp = new ArrayList<>();

        // Every case in this builder uses ChainBulb and calls applyForce(-horizontalSwing,
        // horizontalSwing) on each bulb. With horizontalSwing at -14 that is applyForce(14, -14),
        // the same arguments for every bulb in levels 6 to 10.
        switch (level) {
            case 6:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 6)) {
                    bulbType = 0;
                }
                // The ChainBulb is kept in tb so that applyForce can be called on the same object
                // after the Bulb has been built around it.
                ChainBulb tb = new ChainBulb(bulbType);
                Bulb bulb = new Bulb(0, new o(halfWidth, topRowY + rowSpacing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);

                bulbs.add(bulb);
                break;

            case 7:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 7)) {
                    bulbType = 0;
                }
                // tb and bulb are only locals that get rebound, so bulbs already added keep their
                // own objects.
                tb = new ChainBulb(bulbType);
                // The two bulbs sit at (20, 83) and (40, 83), the same spots as level 1, but here
                // each one also receives the applyForce call.
                bulb = new Bulb(0, new o(thirdWidth, topRowY + rowSpacing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                tb = new ChainBulb(bulbType);
                bulb = new Bulb(1, new o(twoThirdsWidth, topRowY + rowSpacing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                break;

            case 8:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 8)) {
                    bulbType = 0;
                }
                tb = new ChainBulb(bulbType);
                // The extra bulb is one horizontalSwing below the middle row: 95 - 12 - 14 = 69 at
                // x 30, centred below bulbs 0 and 1 at y 83.
                bulb = new Bulb(2, new o(halfWidth, topRowY + rowSpacing + horizontalSwing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                tb = new ChainBulb(bulbType);
                bulb = new Bulb(0, new o(thirdWidth, topRowY + rowSpacing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                tb = new ChainBulb(bulbType);
                bulb = new Bulb(1, new o(twoThirdsWidth, topRowY + rowSpacing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);
                break;

            case 9:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 9)) {
                    bulbType = 0;
                }
                tb = new ChainBulb(bulbType);
                // Bulbs 2 and 3 sit at y 69, directly below bulbs 0 and 1 at 83 in the same two
                // columns at x 20 and 40.
                bulb = new Bulb(2, new o(thirdWidth, topRowY + rowSpacing + horizontalSwing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                tb = new ChainBulb(bulbType);
                bulb = new Bulb(3, new o(twoThirdsWidth, topRowY + rowSpacing + horizontalSwing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                tb = new ChainBulb(bulbType);
                bulb = new Bulb(0, new o(thirdWidth, topRowY + rowSpacing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                tb = new ChainBulb(bulbType);
                bulb = new Bulb(1, new o(twoThirdsWidth, topRowY + rowSpacing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                break;

            case 10:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 10)) {
                    bulbType = 0;
                }
                tb = new ChainBulb(bulbType);
                // Level 10 repeats level 4's five-bulb spread, but its rows are spaced by
                // horizontalSwing instead of rowSpacing. That gives 95, 81 and 67 rather than 95,
                // 83 and 71, and every bulb gets the applyForce call.
                bulb = new Bulb(3, new o(thirdWidth, topRowY + 2 * horizontalSwing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                tb = new ChainBulb(bulbType);
                bulb = new Bulb(4, new o(twoThirdsWidth, topRowY + 2 * horizontalSwing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                tb = new ChainBulb(bulbType);
                bulb = new Bulb(2, new o(halfWidth, topRowY + horizontalSwing), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                tb = new ChainBulb(bulbType);
                bulb = new Bulb(0, new o(thirdWidth, topRowY), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);

                tb = new ChainBulb(bulbType);
                bulb = new Bulb(1, new o(twoThirdsWidth, topRowY), world, tb);
                tb.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);
                break;
        }

        LevelData levelData = new LevelData();
        levelData.bulbs = bulbs;
        levelData.movingPlatforms = mp;

        return levelData;
    }

    /**
     * Here bulbType starts at 0 and takes randomType only inside each case's gate. This is the
     * reverse of the two builders above, with the same result when the gate runs.
     */
    private static LevelData buildLevels11To15(int level, World world, int randomType) {
        int bulbType = 0;
        List<MovingPlatform> mp = new ArrayList<>();
        List<Bulb> bulbs = new ArrayList<>();
        // In levels 11 to 14, bulb is added to the list before it is reassigned, so each Bulb
        // built in a case reaches bulbs even though the variable is reused.
        Bulb bulb;
        switch (level) {
            case 11:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 11)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // With the example values, bulbs 0 and 1 sit at (20, 83) and (40, 83), and each
                // platform is 14 lower at y 69 with size arguments 10 and 3.
                bulb = new Bulb(0, new o(thirdWidth, topRowY + rowSpacing), world, new ChainBulb(bulbType));
                // Each MovingPlatform shares its bulb's x and sits one horizontalSwing away from
                // it in y.
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + rowSpacing + horizontalSwing), 10, 3));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(twoThirdsWidth, topRowY + rowSpacing), world, new ChainBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + rowSpacing + horizontalSwing), 10, 3));
                bulbs.add(bulb);
                break;

            case 12:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 12)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // Each pair drifts 2 further per row on top of whole horizontalSwing steps. That
                // puts bulb 1 two units below platform 0, and bulb 2 two units below platform 1.
                bulb = new Bulb(0, new o(halfWidth, topRowY - 2), world, new BasicBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + horizontalSwing-2), 10, 3));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(halfWidth, topRowY + horizontalSwing - 4), world, new BasicBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + 2 * horizontalSwing-4), 10, 3));
                bulbs.add(bulb);

                // For a width of 60 and a quarterUnitY of 15, all three pairs are at x 30: bulb 93
                // over platform 79, bulb 77 over platform 63, and bulb 61 over platform 47.
                bulb = new Bulb(2, new o(halfWidth, topRowY + 2 * horizontalSwing - 6), world, new BasicBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + 3 * horizontalSwing-6), 10, 3));
                bulbs.add(bulb);

                break;

            case 13:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 13)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // Level 13 runs level 12's row pattern in two columns at x 20 and 40, with size-8
                // platforms. Bulbs 0 and 1 are at y 93 over platforms at 79, and bulbs 2 and 3 at
                // 77 over platforms at 63.
                bulb = new Bulb(0, new o(thirdWidth, topRowY-2), world, new BasicBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + horizontalSwing-2), 8, 3));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(twoThirdsWidth, topRowY-2), world, new BasicBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + horizontalSwing-2), 8, 3));
                bulbs.add(bulb);

                bulb = new Bulb(2, new o(thirdWidth, topRowY + horizontalSwing-4), world, new BasicBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + 2 * horizontalSwing-4), 8, 3));
                bulbs.add(bulb);

                bulb = new Bulb(3, new o(twoThirdsWidth, topRowY + horizontalSwing-4), world, new BasicBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + 2 * horizontalSwing-4), 8, 3));
                bulbs.add(bulb);
                break;

            case 14:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 14)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // Level 14 switches to InvertedBulb and uses whole horizontalSwing steps with no
                // drift. Bulbs 0 and 1 are at y 95 over platforms at 81, bulb 3 is at (30, 81)
                // over a platform at 67, and bulbs 2 and 4 are at y 67 over platforms at 53.
                bulb = new Bulb(0, new o(thirdWidth, topRowY), world, new InvertedBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + horizontalSwing), 8, 3));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(twoThirdsWidth, topRowY), world, new InvertedBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + horizontalSwing), 8, 3));
                bulbs.add(bulb);

                // The middle bulb has id 3 and the lower pair have ids 2 and 4, so in this level
                // the ids follow neither the add order nor the height.
                bulb = new Bulb(3, new o(halfWidth, topRowY + horizontalSwing), world, new InvertedBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + 2 * horizontalSwing), 8, 3));
                bulbs.add(bulb);

                bulb = new Bulb(2, new o(thirdWidth, topRowY + 2 * horizontalSwing), world, new InvertedBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + 3 * horizontalSwing), 8, 3));
                bulbs.add(bulb);

                bulb = new Bulb(4, new o(twoThirdsWidth, topRowY + 2 * horizontalSwing), world, new InvertedBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + 3 * horizontalSwing), 8, 3));
                bulbs.add(bulb);
                break;

            case 15:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 15)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // The middle platform sits on the top row and is unitHeight * .7f wide, 70% of
                // boardWidth, for example 42 for a width of 60. mv is rebound for the right-hand
                // pair.
                Bulb b = new Bulb(0, new o(sixthWidth, topRowY + rowSpacing), world, new InvertedBulb(bulbType));
                MovingPlatform mv = new MovingPlatform(world, new o(sixthWidth, topRowY + rowSpacing + horizontalSwing), 10, 3);
                bulbs.add(b);
                mp.add(mv);
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY), ScreenScale.unitHeight*.7f, 3));
                // The right-hand pair repeats the left-hand pair at x 50 instead of 10, with the
                // same 14-unit gap between bulb and platform.
                b = new Bulb(1, new o(fiveSixthsWidth, topRowY + rowSpacing), world, new InvertedBulb(bulbType));
                mv = new MovingPlatform(world, new o(fiveSixthsWidth, topRowY + rowSpacing + horizontalSwing), 10, 3);
                bulbs.add(b);
                mp.add(mv);
                break;
        }

        LevelData levelData = new LevelData();
        levelData.bulbs = bulbs;
        levelData.movingPlatforms = mp;

        return levelData;
    }

    /**
     * Levels 16 to 20 use ChainBulbs only. Every MovingPlatform in this builder is configured by
     * chained setMode, setMinOffset and setMaxOffset calls, with min and max always equal.
     * bulbType starts at 0 and becomes randomType only when that level's gate is open.
     */
    private static LevelData buildLevels16To20(int level, World world, int randomType) {
        int bulbType = 0;
        // levelData is created before the switch here, unlike in the builders for levels 1 to 15.
        // Its fields are written only after the switch, so the result is the same.
        LevelData levelData = new LevelData();
        List<Bulb> bulbs = new ArrayList<>();
        List<MovingPlatform> mp = new ArrayList<>();

        switch (level) {
            case 16:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 16)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // A single ChainBulb at (30, 83), the spot level 6 uses but without the applyForce
                // call, sits over a platform 14 lower at (30, 69).
                bulbs.add(new Bulb(0, new o(halfWidth, topRowY + rowSpacing), world,
                        new ChainBulb(bulbType)));
                // The setters are chained, and the result is what gets added, so each setter
                // returns the MovingPlatform. Min and max offsets are equal here.
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + rowSpacing + horizontalSwing), 10, 3)
                        .setMode(0).setMinOffset(6).setMaxOffset(6));
                break;

            case 17:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 17)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // The bulbs are at (20, 83) and (40, 83), as in level 11. Their platforms now also
                // get a mode and offsets of 5 each.
                bulbs.add(new Bulb(0, new o(thirdWidth, topRowY + rowSpacing), world,
                        new ChainBulb(bulbType)));
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + rowSpacing + horizontalSwing), 10, 3)
                        .setMode(0).setMinOffset(5).setMaxOffset(5));

                bulbs.add(new Bulb(1, new o(twoThirdsWidth, topRowY + rowSpacing),
                        world, new ChainBulb(bulbType)));
                // Neighbouring platforms take mode 0 and mode 1 in turn.
                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + rowSpacing + horizontalSwing), 10, 3)
                        .setMode(1).setMaxOffset(5).setMinOffset(5));
                break;

            case 18:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 18)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // Bulb 2 is one horizontalSwing below the other two, at (30, 69), the height of
                // their platforms. Its own platform is at (30, 55). In add order the three
                // platforms take modes 1, 0 and 1.
                bulbs.add(new Bulb(2, new o(halfWidth, topRowY + rowSpacing + horizontalSwing), world,
                        new ChainBulb(bulbType)));
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + rowSpacing + 2 * horizontalSwing), 10, 3)
                        .setMode(1).setMinOffset(5).setMaxOffset(5));

                bulbs.add(new Bulb(0, new o(thirdWidth, topRowY + rowSpacing),
                        world, new ChainBulb(bulbType)));
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + rowSpacing + horizontalSwing), 10, 3)
                        .setMode(0).setMinOffset(5).setMaxOffset(5));

                bulbs.add(new Bulb(1, new o(twoThirdsWidth, topRowY + rowSpacing), world,
                        new ChainBulb(bulbType)));
                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + rowSpacing + horizontalSwing), 10, 3)
                        .setMode(1).setMinOffset(5).setMaxOffset(5));
                break;

            case 19:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 19)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // Only the lower bulbs 2 and 3, at y 81, get platforms, at y 67. Bulbs 0 and 1 on
                // the top row at 95 have none.
                bulbs.add(new Bulb(2, new o(thirdWidth, topRowY + horizontalSwing), world,
                        new ChainBulb(bulbType)));
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + 2 * horizontalSwing), 10, 3)
                        .setMode(0).setMinOffset(5).setMaxOffset(5));

                bulbs.add(new Bulb(3, new o(twoThirdsWidth, topRowY + horizontalSwing), world,
                        new ChainBulb(bulbType)));
                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + 2 * horizontalSwing), 10, 3)
                        .setMode(1).setMinOffset(5).setMaxOffset(5));

                bulbs.add(new Bulb(0, new o(thirdWidth, topRowY),
                        world, new ChainBulb(bulbType)));

                bulbs.add(new Bulb(1, new o(twoThirdsWidth, topRowY),
                        world, new ChainBulb(bulbType)));
                break;
            case 20:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 20)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // The bulbs repeat level 10's five-bulb spread at y 67, 81 and 95, without
                // applyForce. The side platforms at (20, 81) and (40, 81) are level with bulb 2
                // and 14 below bulbs 0 and 1.
                bulbs.add(new Bulb(3, new o(thirdWidth, topRowY + 2 * horizontalSwing), world,
                        new ChainBulb(bulbType)));
                bulbs.add(new Bulb(4, new o(twoThirdsWidth, topRowY + 2 * horizontalSwing), world,
                        new ChainBulb(bulbType)));
                bulbs.add(new Bulb(2, new o(halfWidth, topRowY + horizontalSwing), world,
                        new ChainBulb(bulbType)));
                bulbs.add(new Bulb(0, new o(thirdWidth, topRowY), world,
                        new ChainBulb(bulbType)));
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + horizontalSwing), 10, 3)
                        .setMode(0).setMinOffset(5).setMaxOffset(5));
                bulbs.add(new Bulb(1, new o(twoThirdsWidth, topRowY), world,
                        new ChainBulb(bulbType)));
                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + horizontalSwing), 10, 3)
                        .setMode(1).setMinOffset(5).setMaxOffset(5));
                // A third, wider platform (14) sits three horizontalSwing steps from the top row,
                // below the middle bulb.
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + 3 * horizontalSwing), 14, 3)
                        .setMode(0).setMinOffset(5).setMaxOffset(5));
                break;


        }

        levelData.bulbs = bulbs;
        levelData.movingPlatforms = mp;

        return levelData;
    }

    /**
     * Levels 21 to 25 combine the ChainBulbs with applyForce from levels 6 to 10 with the chained
     * platform setters from levels 16 to 20. From level 22 on, the sign of the first applyForce
     * argument varies from bulb to bulb.
     */
    private static LevelData buildLevels21To25(int level, World world, int randomType) {
        int bulbType = 0;
        LevelData levelData = new LevelData();
        List<Bulb> bulbs = new ArrayList<>();
        List<MovingPlatform> mp = new ArrayList<>();
        // b and bulb are declared once for the whole switch, so every case assigns both before
        // using them.
        ChainBulb b;
        Bulb bulb;

        switch (level) {
            case 21:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 21)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }


                // One ChainBulb at (30, 83) gets applyForce(14, -14), as in level 6. Its platform
                // at (30, 69) has offsets of 8, and setSpeed(.5f) is chained on, the lowest level
                // in this file to call setSpeed.
                b = new ChainBulb(bulbType);
                bulb = new Bulb(0, new o(halfWidth, topRowY + rowSpacing), world, b);
                b.applyForce(-horizontalSwing, horizontalSwing);
                bulbs.add(bulb);
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + rowSpacing + horizontalSwing),
                        10, 3).setMode(0).setMinOffset(8).setMaxOffset(8).setSpeed(.5f));

                break;

            case 22:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 22)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // Here each bulb is added to the list before applyForce runs. The list holds the
                // Bulb and the force goes to b, so swapping those two calls does not change which
                // object receives the force.
                b = new ChainBulb(bulbType);
                bulb = new Bulb(0, new o(thirdWidth, topRowY + rowSpacing), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                // The left platform takes mode 1 and the right one mode 0, the reverse of level
                // 17, where left was 0 and right was 1.
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + rowSpacing + horizontalSwing), 10, 3)
                        .setMode(1).setMinOffset(5).setMaxOffset(5));

                b = new ChainBulb(bulbType);
                bulb = new Bulb(1, new o(twoThirdsWidth, topRowY + rowSpacing), world, b);
                bulbs.add(bulb);
                // The right bulb takes the opposite sideways sign from the left one, and the
                // second argument is the same for both.
                b.applyForce(horizontalSwing, horizontalSwing);

                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + rowSpacing + horizontalSwing), 10, 3)
                        .setMode(0).setMinOffset(5).setMaxOffset(5));
                break;

            case 23:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 23)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                b = new ChainBulb(bulbType);
                // The side bulbs sit at x 10 and 50 on the middle row, y 83, over size-7 platforms
                // 14 below them at y 69.
                bulb = new Bulb(0, new o(sixthWidth, topRowY + rowSpacing), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                // The side platforms mirror each other. The left one uses mode 1 with a minimum
                // offset of quarterUnitY / 2 - 3.5 and a maximum of quarterUnitY; the right one
                // uses mode 0 with the two swapped. A quarterUnitY of 15 gives 4 and 15.
                mp.add(new MovingPlatform(world, new o(sixthWidth, topRowY + rowSpacing + horizontalSwing), 7, 3)
                        .setMode(1).setMinOffset(ScreenScale.quarterUnitY / 2 - 3.5f)
                        .setMaxOffset(ScreenScale.quarterUnitY));

                b = new ChainBulb(bulbType);
                bulb = new Bulb(1, new o(fiveSixthsWidth, topRowY + rowSpacing), world, b);
                bulbs.add(bulb);
                b.applyForce(horizontalSwing, horizontalSwing);

                mp.add(new MovingPlatform(world, new o(fiveSixthsWidth, topRowY + rowSpacing + horizontalSwing), 7, 3)
                        .setMode(0).setMinOffset(ScreenScale.quarterUnitY)
                        .setMaxOffset(ScreenScale.quarterUnitY / 2 - 3.5f));

                b = new ChainBulb(bulbType);
                // Bulb 2 is two horizontalSwing steps below the middle row: 95 - 12 - 28 = 55 with
                // the example values. Its platform is 14 lower at (30, 41), with speed .3.
                bulb = new Bulb(2, new o(halfWidth, topRowY + rowSpacing + 2 * horizontalSwing), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + rowSpacing + 3 * horizontalSwing),
                        10, 3).setMode(1).setMinOffset(5).setMaxOffset(5).setSpeed(.3f));
                break;

            case 24:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 24)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // Level 24 moves level 23's side pairs up to the top row: bulbs at (10, 95) and
                // (50, 95) with platforms at y 81, and the same modes and offsets.
                b = new ChainBulb(bulbType);
                bulb = new Bulb(0, new o(sixthWidth, topRowY), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                mp.add(new MovingPlatform(world, new o(sixthWidth, topRowY + horizontalSwing), 7, 3)
                        .setMode(1).setMinOffset(ScreenScale.quarterUnitY / 2 - 3.5f)
                        .setMaxOffset(ScreenScale.quarterUnitY));

                b = new ChainBulb(bulbType);
                bulb = new Bulb(1, new o(fiveSixthsWidth, topRowY), world, b);
                bulbs.add(bulb);
                b.applyForce(horizontalSwing, horizontalSwing);

                mp.add(new MovingPlatform(world, new o(fiveSixthsWidth, topRowY + horizontalSwing), 7, 3)
                        .setMode(0).setMinOffset(ScreenScale.quarterUnitY)
                        .setMaxOffset(ScreenScale.quarterUnitY / 2 - 3.5f));

                b = new ChainBulb(bulbType);
                // The lower bulbs take the opposite sideways sign from the bulb above them in the
                // same column.
                bulb = new Bulb(2, new o(sixthWidth, topRowY + horizontalSwing - 2), world, b);
                bulbs.add(bulb);
                b.applyForce(horizontalSwing, horizontalSwing);

                b = new ChainBulb(bulbType);
                bulb = new Bulb(3, new o(fiveSixthsWidth, topRowY + horizontalSwing - 2), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                // The single middle platform at (30, 65) has no bulb at x 30. It is 14 below bulbs
                // 2 and 3, which sit at 95 - 14 - 2 = 79.
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + 2 * horizontalSwing - 2),
                        10, 3).setMode(0).setMinOffset(6).setMaxOffset(6));
                break;

            case 25:
                // Level 25 has no coloured-bulb gate and passes 0 straight to every ChainBulb.
                // randomType and the ScreenScale coloured settings have no effect on this level.
                b = new ChainBulb(0);
                bulb = new Bulb(0, new o(sixthWidth, topRowY), world, b);
                bulbs.add(bulb);
                // Level 25 flips level 24's signs and modes. Bulb 0 gets applyForce(-14, -14) and
                // its platform mode 0, where level 24 used (14, -14) and mode 1. The offsets of
                // each side platform stay the same.
                b.applyForce(horizontalSwing, horizontalSwing);

                mp.add(new MovingPlatform(world, new o(sixthWidth, topRowY + horizontalSwing), 7, 3)
                        .setMode(0).setMinOffset(ScreenScale.quarterUnitY / 2 - 3.5f)
                        .setMaxOffset(ScreenScale.quarterUnitY));

                b = new ChainBulb(0);
                bulb = new Bulb(1, new o(fiveSixthsWidth, topRowY), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                mp.add(new MovingPlatform(world, new o(fiveSixthsWidth, topRowY + horizontalSwing), 7, 3)
                        .setMode(1).setMinOffset(ScreenScale.quarterUnitY)
                        .setMaxOffset(ScreenScale.quarterUnitY / 2 - 3.5f));

                b = new ChainBulb(0);
                // Bulb 2 at (30, 81) takes the place of level 24's middle platform. This level has
                // no platform below the top row.
                bulb = new Bulb(2, new o(halfWidth, topRowY + horizontalSwing), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                b = new ChainBulb(0);
                bulb = new Bulb(3, new o(sixthWidth, topRowY + 2 * horizontalSwing), world, b);
                bulbs.add(bulb);
                b.applyForce(horizontalSwing, horizontalSwing);

                b = new ChainBulb(0);
                bulb = new Bulb(4, new o(fiveSixthsWidth, topRowY + 2 * horizontalSwing - 2), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                break;


        }

        levelData.bulbs = bulbs;
        levelData.movingPlatforms = mp;

        return levelData;
    }

    /**
     * Levels 26 to 30 add bombs to bulb and platform layouts similar to earlier levels. Each bomb
     * is a CompositeActor wrapping a Bomb, and all of them go to composites.
     */
    private static LevelData buildLevels26To30(int level, World world, int randomType) {
        int bulbType = 0;
        LevelData levelData = new LevelData();
        List<Bulb> bulbs = new ArrayList<>();
        // mp stays empty for levels 26 and 27, which add no platforms.
        List<MovingPlatform> mp = new ArrayList<>();
        List<CompositeActor> bombs = new ArrayList<>();
        ChainBulb b;
        Bulb bulb;

        switch (level) {
            case 26:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 26)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // Bulbs sit at y 95, 79 and 63. The bombs at 82.5 and 66.5 are each 3.5 above the
                // bulb beneath them.
                bulb = new Bulb(2, new o(halfWidth, topRowY + 2 * rowSpacing - 8), world,
                        new BasicBulb(bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(halfWidth, topRowY + rowSpacing - 4), world,
                        new BasicBulb(bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(0, new o(halfWidth, topRowY), world,
                        new BasicBulb(bulbType));
                bulbs.add(bulb);

                // These two bombs use Bomb(4, 20), while every bomb in levels 27 to 30 uses
                // Bomb(5, 20).
                bombs.add(new CompositeActor(world,
                        new o(halfWidth, topRowY + rowSpacing - .5f), new Bomb(4, 20)));

                bombs.add(new CompositeActor(world,
                        new o(halfWidth, topRowY + 2 * rowSpacing - 4.5f), new Bomb(4, 20)));
                break;


            case 27:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 27)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // Bulb 2 at (30, 69) has one bomb a horizontalSwing above it at y 83 and one below
                // it at 55. The side bulbs at (20, 83) and (40, 83) each have a bomb 14 below
                // them, at y 69.
                b = new ChainBulb(bulbType);
                bulb = new Bulb(2, new o(halfWidth, topRowY + rowSpacing + horizontalSwing), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                bombs.add(new CompositeActor(world, new o(halfWidth, topRowY + rowSpacing), new Bomb(5, 20)));
                bombs.add(new CompositeActor(world, new o(halfWidth, topRowY + rowSpacing + 2 * horizontalSwing), new Bomb(5, 20)));

                b = new ChainBulb(bulbType);
                bulb = new Bulb(0, new o(thirdWidth, topRowY + rowSpacing), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                bombs.add(new CompositeActor(world, new o(thirdWidth, topRowY + rowSpacing + horizontalSwing), new Bomb(5, 20)));

                b = new ChainBulb(bulbType);
                bulb = new Bulb(1, new o(twoThirdsWidth, topRowY + rowSpacing), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                bombs.add(new CompositeActor(world, new o(twoThirdsWidth, topRowY + rowSpacing + horizontalSwing), new Bomb(5, 20)));
                break;

            case 28:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 28)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // Level 28 repeats level 12's three bulb and platform pairs at x 30, with bulbs at
                // 93, 77 and 61, and adds a pair of bombs at x 21 and 39 beside each bulb.
                bulb = new Bulb(0, new o(halfWidth, topRowY - 2), world, new BasicBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + horizontalSwing - 2), 10, 3));
                bulbs.add(bulb);

                // The bombs flank the middle column at ±9. Their y uses half-swing steps (.5, 1.5
                // and 2.5) with the same 2-per-row drift as the bulbs, but starting from 0 rather
                // than -2.
                bombs.add(new CompositeActor(world, new o(halfWidth - 9, topRowY + .5f * horizontalSwing), new Bomb(5, 20)));
                bombs.add(new CompositeActor(world, new o(halfWidth + 9, topRowY + .5f * horizontalSwing), new Bomb(5, 20)));

                bulb = new Bulb(1, new o(halfWidth, topRowY + horizontalSwing - 4), world, new BasicBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + 2 * horizontalSwing - 4), 10, 3));
                bulbs.add(bulb);

                // Each bomb pair lies between its bulb and that bulb's platform: 88 between 93 and
                // 79, 72 between 77 and 63, and 56 between 61 and 47.
                bombs.add(new CompositeActor(world, new o(halfWidth - 9, topRowY + 1.5f * horizontalSwing - 2), new Bomb(5, 20)));
                bombs.add(new CompositeActor(world, new o(halfWidth + 9, topRowY + 1.5f * horizontalSwing - 2), new Bomb(5, 20)));

                bulb = new Bulb(2, new o(halfWidth, topRowY + 2 * horizontalSwing - 6), world, new BasicBulb(bulbType));
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + 3 * horizontalSwing - 6), 10, 3));
                bulbs.add(bulb);

                bombs.add(new CompositeActor(world, new o(halfWidth - 9, topRowY + 2.5f * horizontalSwing - 4), new Bomb(5, 20)));
                bombs.add(new CompositeActor(world, new o(halfWidth + 9, topRowY + 2.5f * horizontalSwing - 4), new Bomb(5, 20)));
                break;

            case 29:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 29)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // The outer bombs are 8 outside their bulb column and 8 off the bulb row. The
                // middle pair is stacked one horizontalSwing apart.
                bombs.add(new CompositeActor(world, new o(thirdWidth - 8, topRowY + rowSpacing - 8), new Bomb(5, 20)));
                bulbs.add(new Bulb(0, new o(thirdWidth, topRowY + rowSpacing), world, new ChainBulb(bulbType)));
                // These platforms have size 7, smaller than level 17's 10, and both use mode 0
                // with offsets of 5.
                mp.add(new MovingPlatform(world, new o(thirdWidth, topRowY + rowSpacing + horizontalSwing), 7, 3)
                        .setMode(0).setMinOffset(5).setMaxOffset(5));

                // With the example values the middle bombs are at (30, 75) and (30, 61), and the
                // outer bombs at (12, 75) and (48, 75). The bulbs are at y 83 and their platforms
                // at 69.
                bombs.add(new CompositeActor(world, new o(halfWidth, topRowY + rowSpacing - 8), new Bomb(5, 20)));
                bombs.add(new CompositeActor(world, new o(halfWidth, topRowY + rowSpacing + horizontalSwing - 8), new Bomb(5, 20)));

                bulbs.add(new Bulb(1, new o(twoThirdsWidth, topRowY + rowSpacing),
                        world, new ChainBulb(bulbType)));
                mp.add(new MovingPlatform(world, new o(twoThirdsWidth, topRowY + rowSpacing + horizontalSwing), 7, 3)
                        .setMode(0).setMaxOffset(5).setMinOffset(5));

                bombs.add(new CompositeActor(world, new o(twoThirdsWidth + 8, topRowY + rowSpacing - 8), new Bomb(5, 20)));
                break;

            case 30:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 30)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // Level 30 is level 24 plus two bombs. The bulbs, applyForce arguments, platforms
                // and order of adds are identical to that level.
                b = new ChainBulb(bulbType);
                bulb = new Bulb(0, new o(sixthWidth, topRowY), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                mp.add(new MovingPlatform(world, new o(sixthWidth, topRowY + horizontalSwing), 7, 3)
                        .setMode(1).setMinOffset(ScreenScale.quarterUnitY / 2 - 3.5f)
                        .setMaxOffset(ScreenScale.quarterUnitY));

                // Each bomb sits on the same point as the side platform in its column.
                bombs.add(new CompositeActor(world, new o(sixthWidth, topRowY + horizontalSwing), new Bomb(5, 20)));

                b = new ChainBulb(bulbType);
                bulb = new Bulb(1, new o(fiveSixthsWidth, topRowY), world, b);
                bulbs.add(bulb);
                b.applyForce(horizontalSwing, horizontalSwing);

                mp.add(new MovingPlatform(world, new o(fiveSixthsWidth, topRowY + horizontalSwing), 7, 3)
                        .setMode(0).setMinOffset(ScreenScale.quarterUnitY)
                        .setMaxOffset(ScreenScale.quarterUnitY / 2 - 3.5f));

                b = new ChainBulb(bulbType);
                bulb = new Bulb(2, new o(sixthWidth, topRowY + horizontalSwing - 2), world, b);
                bulbs.add(bulb);
                b.applyForce(horizontalSwing, horizontalSwing);

                b = new ChainBulb(bulbType);
                bulb = new Bulb(3, new o(fiveSixthsWidth, topRowY + horizontalSwing - 2), world, b);
                bulbs.add(bulb);
                b.applyForce(-horizontalSwing, horizontalSwing);

                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY + 2 * horizontalSwing - 2), 10, 3)
                        .setMode(0).setMinOffset(6).setMaxOffset(6));

                bombs.add(new CompositeActor(world, new o(fiveSixthsWidth, topRowY + horizontalSwing), new Bomb(5, 20)));
                break;

        }

        levelData.bulbs = bulbs;
        levelData.movingPlatforms = mp;
        // Only the builders from level 26 on set composites. Levels 1 to 25 leave it as LevelData
        // initialises it.
        levelData.composites = bombs;

        return levelData;
    }

    /**
     * Levels 31 to 35 use FallingBulb for every bulb. They add GlassPanes and Platforms, bombs of
     * three kinds (Bomb, ContactBomb, DoubleBomb), and MovingPlatforms that may be angled,
     * vertical or spinning.
     */
    private static LevelData buildLevels31To35(int level, World world, int randomType) {
        int bulbType = 0;
        LevelData levelData = new LevelData();
        List<Bulb> bulbs = new ArrayList<>();
        List<MovingPlatform> mp = new ArrayList<>();
        List<CompositeActor> bombs = new ArrayList<>();
        List<GlassPane> glassPanes = new ArrayList<>();
        List<Platform> platforms = new ArrayList<>();
        Bulb bulb;

        switch (level) {
            case 31:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 31)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // Five bombs span the top row, with a ContactBomb in the middle column. The glass
                // pane is 3 below it, the falling bulb further down, and the platform one more
                // horizontalSwing lower.
                bombs.add(new CompositeActor(world, new o(halfWidth, topRowY), new ContactBomb(5, 6)));

                // The four side bombs use Bomb(5, 15) at x 10, 20, 40 and 50, all on y 95 in a
                // line with the ContactBomb at 30.
                bombs.add(new CompositeActor(world, new o(sixthWidth, topRowY), new Bomb(5, 15)));

                bombs.add(new CompositeActor(world, new o(thirdWidth, topRowY), new Bomb(5, 15)));

                bombs.add(new CompositeActor(world, new o(twoThirdsWidth, topRowY), new Bomb(5, 15)));

                bombs.add(new CompositeActor(world, new o(fiveSixthsWidth, topRowY), new Bomb(5, 15)));

                // With the example values the pane is at (30, 92), the bulb at (30, 77) and the
                // Platform at (30, 63), with size arguments 14 and 13.
                glassPanes.add(new GlassPane(world, new o(halfWidth, topRowY - 3),
                        10, 2));

                bulb = new Bulb(0, new o(halfWidth, topRowY + horizontalSwing - 4),
                        world, new FallingBulb(bulbType));
                bulbs.add(bulb);

                // pl and mymp are declared inside case 31 and case 32 but stay in scope for the
                // later cases of this switch. Those cases assign them again before use, because a
                // declaration's initializer only runs in its own case.
                Platform pl = new Platform(world, new o(halfWidth, topRowY +
                        2 * horizontalSwing - 4), ScreenScale.quarterUnitY - 1, ScreenScale.quarterUnitY - 2);
                // activateLeft returns the Platform, so activateRight chains onto the same object.
                // pl itself is what goes into platforms.
                pl.activateLeft().activateRight();
                platforms.add(pl);

                // This MovingPlatform at (30, 84) lies between the pane at 92 and the bulb at 77.
                // It has equal offsets of 17 and speed .3.
                mp.add(new MovingPlatform(world, new o(halfWidth, topRowY +
                        horizontalSwing + 3), 8, 3).setMode(0).setMaxOffset(17).setMinOffset(17).setSpeed(.3f));

                break;


            case 32:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 32)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // thirdWidth + sixthWidth * .5 is 2.5 sixths, between the third and middle
                // columns; with a width of 60 it is 25.
                bombs.add(new CompositeActor(world, new o(thirdWidth +
                        sixthWidth * .5f, topRowY), new DoubleBomb(5, 10)));
                glassPanes.add(new GlassPane(world, new o(thirdWidth +
                        sixthWidth * .5f, topRowY - 3), 8, 2));

                // The bulb is at (10, 63), well away from the bomb at (25, 95). Its Platform is 14
                // lower at (10, 49).
                bulb = new Bulb(0, new o(sixthWidth, topRowY + 2 * horizontalSwing - 4),
                        world, new FallingBulb(bulbType));
                bulbs.add(bulb);

                // The side platform is thirdWidth less ScrollingBackdrop.wallWidth wide and is
                // activated only on its inner side.
                pl = new Platform(world, new o(sixthWidth, topRowY + 3 * horizontalSwing - 4),
                        thirdWidth - ScrollingBackdrop.wallWidth, ScreenScale.quarterUnitY - 2);
                pl.activateRight();
                platforms.add(pl);

                // At 1.8 horizontalSwing steps below the top row, this platform sits at y 95 -
                // 25.2 = 69.8, at the bomb's x of 25. setAngle is a separate statement, and its
                // return value is not used.
                MovingPlatform mymp = new MovingPlatform(world, new o(thirdWidth + sixthWidth * .5f,
                        topRowY + 1.8f * horizontalSwing), 15, 2);
                mymp.setAngle(25);

                mp.add(mymp);

                // makeVertical is chained before the offsets. Unlike the horizontal platforms
                // above, this one takes unequal offsets, 15 and 9.
                mymp = new MovingPlatform(world, new o(fiveSixthsWidth, topRowY +
                        horizontalSwing), 8, 3).makeVertical().setMode(0).setMinOffset(15).setMaxOffset(9).setSpeed(.2f);

                mp.add(mymp);

                break;
            case 33:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 33)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // Level 33 builds matching columns at x 20 and 40. Each has a ContactBomb at y 84,
                // a pane at 81, a bulb at 77 and a Platform at 63, and a MovingPlatform sits at
                // the top between them.
                bombs.add(new CompositeActor(world, new o(thirdWidth,
                        topRowY + horizontalSwing + 3), new ContactBomb(5, 10)));
                glassPanes.add(new GlassPane(world, new o(thirdWidth,
                        topRowY + horizontalSwing), 9, 2));

                bulb = new Bulb(0, new o(thirdWidth, topRowY + horizontalSwing - 4), world,
                        new FallingBulb(bulbType));
                bulbs.add(bulb);

                pl = new Platform(world, new o(thirdWidth, topRowY + 2 * horizontalSwing - 4),
                        ScreenScale.quarterUnitY - 1, ScreenScale.quarterUnitY - 2);
                pl.activateLeft().activateRight();
                platforms.add(pl);

                bombs.add(new CompositeActor(world, new o(twoThirdsWidth,
                        topRowY + horizontalSwing + 3), new ContactBomb(5, 10)));
                glassPanes.add(new GlassPane(world, new o(twoThirdsWidth,
                        topRowY + horizontalSwing), 9, 2));

                bulb = new Bulb(1, new o(twoThirdsWidth, topRowY + horizontalSwing - 4),
                        world, new FallingBulb(bulbType));
                bulbs.add(bulb);

                pl = new Platform(world, new o(twoThirdsWidth, topRowY + 2 * horizontalSwing - 4),
                        ScreenScale.quarterUnitY - 2, ScreenScale.quarterUnitY - 2);
                pl.activateLeft().activateRight();
                platforms.add(pl);

                // The top MovingPlatform at (30, 95) has size arguments 15 and 3, offsets of 12
                // and speed .3. It is the only actor in this level placed at x 30.
                mymp = new MovingPlatform(world, new o(halfWidth, topRowY), 15, 3).setMode(0).
                        setMinOffset(12).setMaxOffset(12).setSpeed(.3f);
                mp.add(mymp);
                break;

            case 34:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 34)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // The bombs sit at 1.5 and 4.5 sixths, mirrored about halfWidth at 3 sixths. The
                // right-hand side repeats the left with activateLeft and an angle of -25.
                bombs.add(new CompositeActor(world, new o(thirdWidth -
                        sixthWidth * .5f, topRowY), new DoubleBomb(5, ScreenScale.quarterUnitY)));
                glassPanes.add(new GlassPane(world, new o(thirdWidth -
                        sixthWidth * .5f, topRowY - 3), 8, 2));

                // Each side repeats level 32's single column: a bulb at (10, 63) or (50, 63), a
                // Platform 14 below it, and a size-8 angled MovingPlatform at y 69.8 under its
                // bomb at x 15 or 45.
                bulb = new Bulb(0, new o(sixthWidth, topRowY + 2 * horizontalSwing - 4),
                        world, new FallingBulb(bulbType));
                bulbs.add(bulb);

                pl = new Platform(world, new o(sixthWidth, topRowY + 3 * horizontalSwing - 4),
                        thirdWidth - ScrollingBackdrop.wallWidth, ScreenScale.quarterUnitY - 2);
                pl.activateRight();
                platforms.add(pl);

                mymp = new MovingPlatform(world, new o(thirdWidth - sixthWidth * .5f,
                        topRowY + 1.8f * horizontalSwing), 8, 2);
                mymp.setAngle(25);

                mp.add(mymp);

                bombs.add(new CompositeActor(world, new o(twoThirdsWidth +
                        sixthWidth * .5f, topRowY), new DoubleBomb(5, ScreenScale.quarterUnitY)));
                glassPanes.add(new GlassPane(world, new o(twoThirdsWidth +
                        sixthWidth * .5f, topRowY - 3), 8, 2));

                bulb = new Bulb(1, new o(fiveSixthsWidth, topRowY + 2 * horizontalSwing - 4),
                        world, new FallingBulb(bulbType));
                bulbs.add(bulb);

                pl = new Platform(world, new o(fiveSixthsWidth, topRowY +
                        3 * horizontalSwing - 4), thirdWidth - ScrollingBackdrop.wallWidth,
                        ScreenScale.quarterUnitY - 2);
                pl.activateLeft();
                platforms.add(pl);

                mymp = new MovingPlatform(world, new o(twoThirdsWidth +
                        sixthWidth * .5f, topRowY + 1.8f * horizontalSwing), 8, 2);
                mymp.setAngle(-25);
                mp.add(mymp);

                // The middle platform at (30, 81) has the lowest setSpeed value in this builder,
                // .15.
                mymp = new MovingPlatform(world, new o(halfWidth, topRowY + horizontalSwing), 8, 3).
                        setMode(0).setMinOffset(12).setMaxOffset(12).setSpeed(.15f);

                mp.add(mymp);

                break;

            case 35:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 35)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // Level 35 fills the top row with Bomb(5, 10) at x 10, 20, 40 and 50 and puts a
                // DoubleBomb at 30, above a size-15 pane at (30, 92).
                bombs.add(new CompositeActor(world, new o(sixthWidth, topRowY), new Bomb(5, 10)));
                bombs.add(new CompositeActor(world, new o(thirdWidth, topRowY), new Bomb(5, 10)));
                bombs.add(new CompositeActor(world, new o(twoThirdsWidth, topRowY), new Bomb(5, 10)));
                bombs.add(new CompositeActor(world, new o(fiveSixthsWidth, topRowY), new Bomb(5, 10)));

                bombs.add(new CompositeActor(world, new o(halfWidth, topRowY), new DoubleBomb(5, 10)));

                glassPanes.add(new GlassPane(world, new o(halfWidth, topRowY - 3), 15, 2));

                // The bulb is 10 rather than 4 below the horizontalSwing row, at (30, 71), under
                // the spinners' height of 81. Its Platform is at (30, 57).
                bulb = new Bulb(0, new o(halfWidth, topRowY + horizontalSwing - 10),
                        world, new FallingBulb(bulbType));
                bulbs.add(bulb);

                pl = new Platform(world, new o(halfWidth, topRowY +
                        2 * horizontalSwing - 10), ScreenScale.quarterUnitY - 1, ScreenScale.quarterUnitY - 2);
                pl.activateLeft().activateRight();
                platforms.add(pl);

                // Both spinners are sixthWidth wide and turn in opposite directions. The lower
                // pair below uses opposite modes, with offsets of half a sixth.
                mymp = new MovingPlatform(world, new o(thirdWidth, topRowY + horizontalSwing), sixthWidth, 3);
                mymp.spinClockwise();
                mp.add(mymp);

                mymp = new MovingPlatform(world, new o(twoThirdsWidth, topRowY + horizontalSwing), sixthWidth, 3);
                mymp.spinCounterClockwise();
                mp.add(mymp);


                // The lower pair at (10, 53) and (50, 53) is three horizontalSwing steps below the
                // top row. For a width of 60 each has offsets of 5.
                mymp = new MovingPlatform(world, new o(sixthWidth, topRowY + 3 * horizontalSwing), sixthWidth, 3)
                        .setMode(0).setMinOffset(sixthWidth / 2).setMaxOffset(sixthWidth / 2);
                mp.add(mymp);

                mymp = new MovingPlatform(world, new o(fiveSixthsWidth, topRowY + 3 * horizontalSwing), sixthWidth, 3)
                        .setMode(1).setMinOffset(sixthWidth / 2).setMaxOffset(sixthWidth / 2);
                mp.add(mymp);
                break;
        }

        // Only this builder sets glassPanes and platforms.
        levelData.bulbs = bulbs;
        levelData.movingPlatforms = mp;
        levelData.composites = bombs;
        levelData.glassPanes = glassPanes;
        levelData.platforms = platforms;

        return levelData;
    }

    /**
     * order stays null for levels 36 to 38; only 39 and 40 assign it.
     */
    private static LevelData buildLevels36To40(int level, World world, int randomType) {
        int bulbType = 0;
        LevelData levelData = new LevelData();
        List<Bulb> bulbs = new ArrayList<>();
        // Levels 36 to 40 give every bulb an OrbitingBulb built on a CircleArea or on an array of
        // points, and add one SplineTrail for each such path. Only levels 39 and 40 build an order
        // list of bulb ids.
        List<SplineTrail> trails = new ArrayList<>();
        List<String> order = null;
        Bulb bulb;
        // center holds the full board width, not its middle, so center / 2 is the middle column,
        // the same value as halfWidth as long as ScreenScale.unitHeight has not changed since this
        // class was loaded. 100 / 2 is integer division and gives exactly 50.
        float center = ScreenScale.unitHeight;

        switch (level) {
            case 36:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 36)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // The ring is centred 3 sixths below 100 with a radius of 1.5 sixths, so it spans
                // 1.5 to 4.5 sixths down. All four bulbs share ca, and their second arguments are
                // a quarter apart.
                CircleArea ca = new CircleArea(new o(center / 2, 100 - 3 * sixthWidth), 1.5f * sixthWidth);
                // b.c is passed to every SplineTrail in levels 36 to 38. Levels 39 and 40 also use
                // other members of com.badlogic.gdx.graphics.b.
                trails.add(new SplineTrail(ca, com.badlogic.gdx.graphics.b.c));
                // Every bulb in this builder and the two after it is constructed either at (center
                // / 2, 50), which is (30, 50) for a width of 60, or at one of its path's points.
                bulb = new Bulb(0, new o(center / 2, 100 / 2), world, new OrbitingBulb(-10, 0, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(center / 2, 100 / 2), world, new OrbitingBulb(10, .25f, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(2, new o(center / 2, 100 / 2), world, new OrbitingBulb(10, .5f, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(3, new o(center / 2, 100 / 2), world, new OrbitingBulb(10, .75f, ca, bulbType));
                bulbs.add(bulb);

                break;

            case 37:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 37)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // The four points are the corners of a box 3 sixths wide around the middle,
                // between 1 and 4 sixths below 100. They are listed as top-left, top-right,
                // bottom-left, bottom-right.
                o[] myvec = new o[4];
                // For a width of 60 the corners are (15, 90), (45, 90), (15, 60) and (45, 60).
                myvec[0] = new o(center / 2 - 1.5f * sixthWidth, 100- sixthWidth);
                myvec[1] = new o(center / 2 + 1.5f * sixthWidth, 100- sixthWidth);
                myvec[2] = new o(center / 2 - 1.5f * sixthWidth, 100- 4 * sixthWidth);
                myvec[3] = new o(center / 2 + 1.5f * sixthWidth, 100- 4 * sixthWidth);

                // The same myvec array and its o objects are passed to this path, and through
                // myvec[0] to every Bulb of the level.
                com.badlogic.gdx.math.c traj = new com.badlogic.gdx.math.c(myvec, true);
                trails.add(new SplineTrail(traj, com.badlogic.gdx.graphics.b.c));
                // Every bulb starts at myvec[0]. Their second arguments step by .2, and the first
                // argument alternates between 5 and -5.
                bulb = new Bulb(0, myvec[0], world, new OrbitingBulb(5, 0, traj, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(1, myvec[0], world, new OrbitingBulb(-5, .2f, traj, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(2, myvec[0], world, new OrbitingBulb(5, .4f, traj, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(3, myvec[0], world, new OrbitingBulb(-5, .6f, traj, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(4, myvec[0], world, new OrbitingBulb(5, .8f, traj, bulbType));
                bulbs.add(bulb);

                break;

            case 38:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 38)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // For a width of 60 the eight points are (10, 80), (15, 90), (30, 70), (45, 90),
                // (50, 80), (45, 70), (30, 90) and (15, 70). myvec and traj were declared in case
                // 37 and are assigned fresh here.
                myvec = new o[8];
                myvec[0] = new o(sixthWidth, 100 - 2 * sixthWidth);
                myvec[1] = new o(sixthWidth * 1.5f, 100 - sixthWidth);
                myvec[2] = new o(halfWidth, 100 - 3 * sixthWidth);
                myvec[3] = new o(fiveSixthsWidth - sixthWidth * .5f, 100- sixthWidth);
                myvec[4] = new o(fiveSixthsWidth, 100 - 2 * sixthWidth);
                myvec[5] = new o(fiveSixthsWidth - sixthWidth * .5f, 100- 3 * sixthWidth);
                myvec[6] = new o(halfWidth, 100 - sixthWidth);
                myvec[7] = new o(sixthWidth * 1.5f, 100 - 3 * sixthWidth);

                traj = new com.badlogic.gdx.math.c(myvec, true);
                trails.add(new SplineTrail(traj, com.badlogic.gdx.graphics.b.c));
                // All five bulbs take first argument 3 and start on myvec[0], (10, 80). Their
                // second arguments step by .2, as in level 37.
                bulb = new Bulb(0, myvec[0], world, new OrbitingBulb(3, 0, traj, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(1, myvec[0], world, new OrbitingBulb(3, .2f, traj, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(2, myvec[0], world, new OrbitingBulb(3, .4f, traj, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(3, myvec[0], world, new OrbitingBulb(3, .6f, traj, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(4, myvec[0], world, new OrbitingBulb(3, .8f, traj, bulbType));
                bulbs.add(bulb);

                break;

            case 39:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 39)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // Rebinding ca does not affect the four bulbs already built; they keep the ring of
                // radius 2 sixths, and only the three bulbs after this use the 1.2-sixth ring.
                ca = new CircleArea(new o(center / 2, 100 - 3 * sixthWidth), 2 * sixthWidth);
                trails.add(new SplineTrail(ca, com.badlogic.gdx.graphics.b.c));

                // The four bulbs on the first ring take ids 3 to 6 and first argument -10. The
                // next ring's three bulbs take ids 0 to 2, first argument 15, and second arguments
                // .333 apart.
                bulb = new Bulb(3, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-10, 0, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(4, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-10, .25f, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(5, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-10, .5f, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(6, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-10, .75f, ca, bulbType));
                bulbs.add(bulb);


                ca = new CircleArea(new o(center / 2, 100 - 3 * sixthWidth), 1.2f * sixthWidth);
                // The second ring's trail takes b.l where the first takes b.c. For a width of 60
                // both rings are centred at (30, 70), with radii 20 and 12.
                trails.add(new SplineTrail(ca, com.badlogic.gdx.graphics.b.l));

                bulb = new Bulb(0, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(15, 0, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(15, .333f, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(2, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(15, .666f, ca, bulbType));
                bulbs.add(bulb);

                // order lists bulb ids as strings, using the same numbers as the first Bulb
                // argument of this level, and each id 0 to 6 appears once. Groups are appended in
                // sequence: 6 then 5, 2 then 1, and then 4, 3 and 0 in shuffled order.
                order = new ArrayList<>();

                List<String> order1 = new ArrayList<>();
                order1.add("6");
                order1.add("5");

                List<String> order2 = new ArrayList<>();
                order2.add("2");
                order2.add("1");

                List<String> order3 = new ArrayList<>();
                order3.add("4");
                order3.add("3");
                order3.add("0");
                Collections.shuffle(order3);

                order.addAll(order1);
                order.addAll(order2);
                order.addAll(order3);

                break;

            case 40:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 40)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // The ring centres are 1.5 sixths apart, at 2, 3.5 and 5 sixths below 100, and
                // each has a radius of 1.5 sixths, so every ring passes through its neighbour's
                // centre.
                ca = new CircleArea(new o(center / 2, 100 - 2 * sixthWidth), 1.5f * sixthWidth);
                // For a width of 60 the three ring centres are (30, 80), (30, 65) and (30, 50),
                // each with radius 15. Their trails take b.z, b.s and b.n in turn.
                trails.add(new SplineTrail(ca, com.badlogic.gdx.graphics.b.z));

                bulb = new Bulb(0, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(10, 0, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(10, .5f, ca, bulbType));
                bulbs.add(bulb);

                ca = new CircleArea(new o(center / 2, 100 - 3.5f * sixthWidth), 1.5f * sixthWidth);
                trails.add(new SplineTrail(ca, com.badlogic.gdx.graphics.b.s));

                // The middle ring's pair takes -12, opposite in sign to the 10 used on the rings
                // above and below it.
                bulb = new Bulb(2, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-12, 0, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(3, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-12, .5f, ca, bulbType));
                bulbs.add(bulb);

                ca = new CircleArea(new o(center / 2, 100 - 5 * sixthWidth), 1.5f * sixthWidth);
                trails.add(new SplineTrail(ca, com.badlogic.gdx.graphics.b.n));

                bulb = new Bulb(4, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(10, 0, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(5, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(10, .5f, ca, bulbType));
                bulbs.add(bulb);

                // Bulbs 4 and 5, on the lowest ring, come first in random order. Then bulbs 0 to 3
                // follow, shuffled together as one group.
                List<String> order4 = new ArrayList<>();
                order4.add("4");
                order4.add("5");

                List<String> order5 = new ArrayList<>();
                order5.add("0");
                order5.add("1");
                order5.add("2");
                order5.add("3");

                Collections.shuffle(order4);
                Collections.shuffle(order5);

                order = new ArrayList<>();
                order.addAll(order4);
                order.addAll(order5);
                break;
        }

        // trails and order are set here, but movingPlatforms, composites, stones, glassPanes and
        // platforms are not, so those keep whatever LevelData gives them.
        levelData.bulbs = bulbs;
        levelData.trails = trails;
        levelData.order = order;

        return levelData;
    }

    /**
     * composites is never filled in this range and is handed over empty. order stays null for
     * levels 41 and 44.
     */
    private static LevelData buildLevels41To45(int level, World world, int randomType) {
        int bulbType = 0;
        LevelData levelData = new LevelData();
        List<Bulb> bulbs = new ArrayList<>();
        List<CompositeActor> composites = new ArrayList<>();
        // Levels 41 to 45 keep the path-following bulbs of levels 36 to 40 and add SpinningStones.
        // Each stone is built on a CircleArea or path, with a second number between 0 and 1 and a
        // signed last number.
        List<SpinningStone> stones = new ArrayList<>();
        List<SplineTrail> trails = new ArrayList<>();
        List<String> order = null;
        Bulb bulb;
        // center is read from ScreenScale.unitHeight on every call, while sixthWidth and halfWidth
        // were fixed when the class loaded. Level 43's rightCenter and level 45's right ring mix
        // the two.
        float center = ScreenScale.unitHeight;
        // radius is 2 sixths unless level 44 overwrites it.
        float radius = 2 * sixthWidth;

        switch (level) {
            case 41:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 41)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // The bulbs run on a 1-sixth ring. The stones use a second ring with the same
                // centre and a 2.3-sixth radius, spaced a quarter apart.
                CircleArea ca = new CircleArea(new o(center / 2, 100 - 3 * sixthWidth), sixthWidth);
                trails.add(new SplineTrail(ca, com.badlogic.gdx.graphics.b.c));

                // For a width of 60 the bulb ring has centre (30, 70) and radius 10, and the stone
                // ring has radius 23. The three bulbs take -25 and second arguments a third apart.
                bulb = new Bulb(0, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-25, 0, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-25, .33f, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(2, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-25, .66f, ca, bulbType));
                bulbs.add(bulb);

                ca = new CircleArea(new o(center / 2, 100 - 3 * sixthWidth), 2.3f * sixthWidth);
                trails.add(new SplineTrail(ca, com.badlogic.gdx.graphics.b.c));

                // Every stone here takes last argument 20, while the bulbs on the inner ring take
                // -25.
                stones.add(new SpinningStone(world, ca, 0, 20));
                stones.add(new SpinningStone(world, ca, .25f, 20));
                stones.add(new SpinningStone(world, ca, .5f, 20));
                stones.add(new SpinningStone(world, ca, .75f, 20));
                break;

            case 42:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 42)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // The inner ring's radius is .8 sixths, 8 for a width of 60. Its two bulbs and two
                // stones all use 8, as the first OrbitingBulb argument and the last SpinningStone
                // argument.
                ca = new CircleArea(new o(center / 2, 100 - 3 * sixthWidth), .8f * sixthWidth);
                trails.add(new SplineTrail(ca, com.badlogic.gdx.graphics.b.c));

                bulb = new Bulb(0, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(8, 0, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(8, .5f, ca, bulbType));
                bulbs.add(bulb);

                // The inner stones at .25 and .75 fall between the inner bulbs at 0 and .5. The
                // outer stones further down step by .33 from .165.
                stones.add(new SpinningStone(world, ca, .25f, 8));
                stones.add(new SpinningStone(world, ca, .75f, 8));

                ca = new CircleArea(new o(center / 2, 100 - 3 * sixthWidth), 2 * sixthWidth);
                trails.add(new SplineTrail(ca, com.badlogic.gdx.graphics.b.c));

                // For a width of 60 the outer ring has radius 20. Its four bulbs sit a quarter
                // apart and, like its three stones, take -12.
                bulb = new Bulb(2, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-12, 0, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(3, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-12, .25f, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(4, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-12, .5f, ca, bulbType));
                bulbs.add(bulb);

                bulb = new Bulb(5, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-12, .75f, ca, bulbType));
                bulbs.add(bulb);
                stones.add(new SpinningStone(world, ca, .165f, -12));
                stones.add(new SpinningStone(world, ca, .495f, -12));
                stones.add(new SpinningStone(world, ca, .825f, -12));

                // "5" goes straight into order, and only ids 0 to 4 are shuffled, so bulb 5 always
                // comes first.
                order = new ArrayList<>();
                List<String> order1 = new ArrayList<>();
                order1.add("0");
                order1.add("1");
                order1.add("2");
                order1.add("3");
                order1.add("4");
                order.add("5");
                Collections.shuffle(order1);
                order.addAll(order1);
                break;
            case 43:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 43)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // All three centres and every point offset below scale with sixthWidth. The top
                // centre is on halfWidth, 1.5 sixths below 100. The side centres are 1 sixth in
                // from each edge, 4.5 sixths below 100.
                o topCenter = new o(halfWidth, 100 - 1.5f * sixthWidth);
                // For a width of 60 the three centres are (30, 85), (50, 55) and (10, 55).
                o rightCenter = new o(center - sixthWidth, 100 - 4.5f * sixthWidth);
                o leftCenter = new o(sixthWidth, 100 - 4.5f * sixthWidth);

                o[] myvec = new o[21];
                //first circle
                myvec[0] = new o(topCenter.d + com.badlogic.gdx.math.g.d(240f) * sixthWidth, topCenter.e + com.badlogic.gdx.math.g.c(240f) * sixthWidth);
                // Points 0 and 1 are the same point, and so are points 5 and 6. Each point of the
                // top loop adds com.badlogic.gdx.math.g.d and g.c of one number, times sixthWidth,
                // to topCenter's two components. Point 3 adds sixthWidth to the second component
                // only.
                myvec[1] = new o(topCenter.d + com.badlogic.gdx.math.g.d(240f) * sixthWidth, topCenter.e + com.badlogic.gdx.math.g.c(240f) * sixthWidth);
                myvec[2] = new o(topCenter.d + com.badlogic.gdx.math.g.d(165f) * sixthWidth, topCenter.e + com.badlogic.gdx.math.g.c(165f) * sixthWidth);
                myvec[3] = new o(topCenter.d, topCenter.e + sixthWidth);
                myvec[4] = new o(topCenter.d + com.badlogic.gdx.math.g.d(15f) * sixthWidth, topCenter.e + com.badlogic.gdx.math.g.c(15f) * sixthWidth);
                myvec[5] = new o(topCenter.d + com.badlogic.gdx.math.g.d(300f) * sixthWidth, topCenter.e + com.badlogic.gdx.math.g.c(300f) * sixthWidth);
                myvec[6] = new o(topCenter.d + com.badlogic.gdx.math.g.d(300f) * sixthWidth, topCenter.e + com.badlogic.gdx.math.g.c(300f) * sixthWidth);

                //second circle
                myvec[7] = new o(rightCenter.d + com.badlogic.gdx.math.g.d(120f) * sixthWidth, rightCenter.e + com.badlogic.gdx.math.g.c(120f) * sixthWidth);
                // Points 7 and 8 repeat one point at the start of the right-hand loop, as points 0
                // and 1 do for the top loop.
                myvec[8] = new o(rightCenter.d + com.badlogic.gdx.math.g.d(120f) * sixthWidth, rightCenter.e + com.badlogic.gdx.math.g.c(120f) * sixthWidth);
                myvec[9] = new o(rightCenter.d + com.badlogic.gdx.math.g.d(15f) * sixthWidth, rightCenter.e + com.badlogic.gdx.math.g.c(15f) * sixthWidth);
                myvec[10] = new o(rightCenter.d + com.badlogic.gdx.math.g.d(300f) * sixthWidth, rightCenter.e + com.badlogic.gdx.math.g.c(300f) * sixthWidth);
                myvec[11] = new o(rightCenter.d + com.badlogic.gdx.math.g.d(255f) * sixthWidth, rightCenter.e + com.badlogic.gdx.math.g.c(255f) * sixthWidth);
                //straightaway
                myvec[12] = new o(rightCenter.d - sixthWidth, rightCenter.e);
                // Points 12 and 13 are both (40, 55) for a width of 60, and points 14 and 15 are
                // both (20, 55). The straight part of the list therefore runs between x 40 and x
                // 20 at y 55.
                myvec[13] = new o(rightCenter.d - sixthWidth, rightCenter.e);
                myvec[14] = new o(leftCenter.d + sixthWidth, leftCenter.e);
                myvec[15] = new o(leftCenter.d + sixthWidth, leftCenter.e);
                //last circle
                myvec[16] = new o(leftCenter.d + com.badlogic.gdx.math.g.d(285f) * sixthWidth, leftCenter.e + com.badlogic.gdx.math.g.c(285f) * sixthWidth);
                myvec[17] = new o(leftCenter.d + com.badlogic.gdx.math.g.d(210f) * sixthWidth, leftCenter.e + com.badlogic.gdx.math.g.c(210f) * sixthWidth);
                myvec[18] = new o(leftCenter.d + com.badlogic.gdx.math.g.d(135f) * sixthWidth, leftCenter.e + com.badlogic.gdx.math.g.c(135f) * sixthWidth);
                myvec[19] = new o(leftCenter.d + com.badlogic.gdx.math.g.d(60f) * sixthWidth, leftCenter.e + com.badlogic.gdx.math.g.c(60f) * sixthWidth);
                // Point 20 repeats point 19, so the list ends with a doubled point as it began.
                myvec[20] = new o(leftCenter.d + com.badlogic.gdx.math.g.d(60f) * sixthWidth, leftCenter.e + com.badlogic.gdx.math.g.c(60f) * sixthWidth);

                // traj0 is built from the 21-point array. Rebinding myvec to a new three-element
                // array further down leaves that array untouched.
                com.badlogic.gdx.math.b traj0 = new com.badlogic.gdx.math.b(myvec, 3, true);

                trails.add(new SplineTrail(traj0, com.badlogic.gdx.graphics.b.c));

                // From level 43 on, OrbitingBulb takes a fifth argument, .75f here.
                bulb = new Bulb(0, new o(center / 2, 100 / 2), world, new OrbitingBulb(-1.2f, 0, traj0, bulbType, .75f));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(center / 2, 100 / 2), world, new OrbitingBulb(-1.2f, .33f, traj0, bulbType, .75f));
                bulbs.add(bulb);


                bulb = new Bulb(2, new o(center / 2, 100 / 2), world, new OrbitingBulb(-1.2f, .66f, traj0, bulbType, .75f));
                bulbs.add(bulb);

                // One stone rides traj0 at .5 with last argument 2, opposite in sign to the bulbs'
                // -1.2.
                stones.add(new SpinningStone(world, traj0, .5f, 2));


                //triangle through the three circles
                myvec = new o[3];
                // The triangle's first corner is (30, 75), sixthWidth below topCenter. The other
                // two corners use rightCenter and leftCenter with g.d and g.c of 150 and 30.
                myvec[0] = new o(topCenter.d, topCenter.e - sixthWidth);
                myvec[1] = new o(rightCenter.d + com.badlogic.gdx.math.g.d(150f) * sixthWidth, rightCenter.e + com.badlogic.gdx.math.g.c(150f) * sixthWidth);
                myvec[2] = new o(leftCenter.d + com.badlogic.gdx.math.g.d(30f) * sixthWidth, leftCenter.e + com.badlogic.gdx.math.g.c(30f) * sixthWidth);

                // traj1 is a com.badlogic.gdx.math.c built with true, like the paths of levels 37
                // and 38, while traj0 is a com.badlogic.gdx.math.b that also takes 3.
                com.badlogic.gdx.math.c traj1 = new com.badlogic.gdx.math.c(myvec, true);
                trails.add(new SplineTrail(traj1, com.badlogic.gdx.graphics.b.c));

                bulb = new Bulb(3, new o(center / 2, 100 / 2), world, new OrbitingBulb(2, 0, traj1, bulbType, .75f));
                bulbs.add(bulb);

                bulb = new Bulb(4, new o(center / 2, 100 / 2), world, new OrbitingBulb(2, .33f, traj1, bulbType, .75f));
                bulbs.add(bulb);

                bulb = new Bulb(5, new o(center / 2, 100 / 2), world, new OrbitingBulb(2, .66f, traj1, bulbType, .75f));
                bulbs.add(bulb);
                stones.add(new SpinningStone(world, traj1, 0f, 3));
                stones.add(new SpinningStone(world, traj1, .5f, 3));

                // Ids 0 to 2 keep their order; only 3 to 5 are shuffled before being appended.
                order = new ArrayList<>();
                // order1 was declared in case 42 and is reassigned here, because case 42's
                // initializer does not run for level 43.
                order1 = new ArrayList<>();
                order1.add("0");
                order1.add("1");
                order1.add("2");
                List<String> order2 = new ArrayList<>();
                order2.add("3");
                order2.add("4");
                order2.add("5");
                Collections.shuffle(order2);
                order.addAll(order1);
                order.addAll(order2);
                break;
            case 44:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 44)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // In level 44, radius becomes 2.5 sixths and major is 1.5 sixths. The even points
                // below use major and the odd ones use radius, with the angle argument stepping by
                // 30.
                radius = 2.5f * sixthWidth;
                float major = 1.5f * sixthWidth;

                //wavy ring alternating between the two radii
                o ringCenter = new o(halfWidth, 100.f - 2.5f * sixthWidth);

                // For a width of 60 ringCenter is (30, 75) and myo[0] is (45, 75), with major
                // added to the first component only. The other points scale g.d and g.c of their
                // number by major or radius.
                o[] myo = new o[12];
                myo[0] = new o(ringCenter.d + major, ringCenter.e);
                myo[1] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(30.0f) * radius, ringCenter.e + com.badlogic.gdx.math.g.c(30.0f) * radius);
                myo[2] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(60.0f) * major, ringCenter.e + com.badlogic.gdx.math.g.c(60.0f) * major);
                myo[3] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(90.0f) * radius, ringCenter.e + com.badlogic.gdx.math.g.c(90.0f) * radius);
                myo[4] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(120.0f) * major, ringCenter.e + com.badlogic.gdx.math.g.c(120.0f) * major);
                myo[5] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(150.0f) * radius, ringCenter.e + com.badlogic.gdx.math.g.c(150.0f) * radius);
                myo[6] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(180.0f) * major, ringCenter.e + com.badlogic.gdx.math.g.c(180.0f) * major);
                myo[7] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(210.0f) * radius, ringCenter.e + com.badlogic.gdx.math.g.c(210.0f) * radius);
                myo[8] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(240.0f) * major, ringCenter.e + com.badlogic.gdx.math.g.c(240.0f) * major);
                myo[9] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(270.0f) * radius, ringCenter.e + com.badlogic.gdx.math.g.c(270.0f) * radius);
                myo[10] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(300.0f) * major, ringCenter.e + com.badlogic.gdx.math.g.c(300.0f) * major);
                myo[11] = new o(ringCenter.d + com.badlogic.gdx.math.g.d(330.0f) * radius, ringCenter.e + com.badlogic.gdx.math.g.c(330.0f) * radius);

                // traj2 is built from all twelve points with true, in the same way as the paths of
                // levels 37 and 38.
                com.badlogic.gdx.math.c traj2 = new com.badlogic.gdx.math.c(myo, true);

                trails.add(new SplineTrail(traj2, com.badlogic.gdx.graphics.b.c));

                bulb = new Bulb(0, new o(center / 2, 100 / 2), world, new OrbitingBulb(3, 0, traj2, bulbType, .75f));
                bulbs.add(bulb);

                bulb = new Bulb(1, new o(center / 2, 100 / 2), world, new OrbitingBulb(3, .33f, traj2, bulbType, .75f));
                bulbs.add(bulb);

                bulb = new Bulb(2, new o(center / 2, 100 / 2), world, new OrbitingBulb(3, .66f, traj2, bulbType, .75f));
                bulbs.add(bulb);

                // The three stones at .165, .495 and .825 fall halfway between the bulbs at 0, .33
                // and .66 and the next one round.
                stones.add(new SpinningStone(world, traj2, .165f, 3));
                stones.add(new SpinningStone(world, traj2, .495f, 3));
                stones.add(new SpinningStone(world, traj2, .825f, 3));

                // This inner ring has a radius of 1 sixth and shares ringCenter with the wavy
                // ring, so it lies inside the 1.5-sixth points.
                float floatRadius = sixthWidth;
                CircleArea se2 = new CircleArea(ringCenter, floatRadius);
                trails.add(new SplineTrail(se2, com.badlogic.gdx.graphics.b.c));
                // The inner pair takes -20, against the outer path's 3, with second arguments 0
                // and .5.
                bulb = new Bulb(3, new o(center / 2, 100 / 2), world, new OrbitingBulb(-20, 0, se2, bulbType, .75f));
                bulbs.add(bulb);

                bulb = new Bulb(4, new o(center / 2, 100 / 2), world, new OrbitingBulb(-20, .5f, se2, bulbType, .75f));
                bulbs.add(bulb);
                break;
            case 45:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 45)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }

                // The main ring is centred 2.5 sixths below 100 with a radius of 1.5 sixths. Its
                // four bulbs are a quarter apart, and its three stones are about a third apart.
                CircleArea se3 = new CircleArea(new o(center / 2, 100.f - 2.5f * sixthWidth), 1.5f * sixthWidth);
                // For a width of 60 the main ring is centred at (30, 75) with radius 15. Its
                // stones are added at .33, .66 and then 0, and the list keeps that order.
                trails.add(new SplineTrail(se3, com.badlogic.gdx.graphics.b.c));

                bulb = new Bulb(0, new o(center / 2, 100 / 2), world, new OrbitingBulb(12, 0, se3, bulbType, .75f));
                bulbs.add(bulb);
                bulb = new Bulb(1, new o(center / 2, 100 / 2), world, new OrbitingBulb(12, .25f, se3, bulbType, .75f));
                bulbs.add(bulb);
                bulb = new Bulb(2, new o(center / 2, 100 / 2), world, new OrbitingBulb(12, .5f, se3, bulbType, .75f));
                bulbs.add(bulb);

                bulb = new Bulb(3, new o(center / 2, 100 / 2), world, new OrbitingBulb(12, .75f, se3, bulbType, .75f));
                bulbs.add(bulb);


                stones.add(new SpinningStone(world, se3, .33f, 12));
                stones.add(new SpinningStone(world, se3, .66f, 12));
                stones.add(new SpinningStone(world, se3, .0f, 12));

                // se2 is rebound for each side ring; bulbs and stones already built keep the ring
                // they were given.
                se2 = new CircleArea(new o(1.5f * sixthWidth, 100.f - 5f * sixthWidth), sixthWidth);
                // For a width of 60 the side rings are centred at (15, 50) and (45, 50) with
                // radius 10. Each carries two bulbs at 0 and .5 and two stones at .125 and .75,
                // all taking -12.
                trails.add(new SplineTrail(se2, com.badlogic.gdx.graphics.b.c));

                bulb = new Bulb(4, new o(center / 2, 100 / 2), world, new OrbitingBulb(-12, 0, se2, bulbType, .75f));
                bulbs.add(bulb);
                bulb = new Bulb(5, new o(center / 2, 100 / 2), world, new OrbitingBulb(-12, .5f, se2, bulbType, .75f));
                bulbs.add(bulb);

                stones.add(new SpinningStone(world, se2, .125f, -12));
                stones.add(new SpinningStone(world, se2, .75f, -12));

                se2 = new CircleArea(new o(center - 1.5f * sixthWidth, 100.f - 5f * sixthWidth), sixthWidth);
                trails.add(new SplineTrail(se2, com.badlogic.gdx.graphics.b.c));
                bulb = new Bulb(6, new o(center / 2, 100 / 2), world, new OrbitingBulb(-12, 0, se2, bulbType, .75f));
                bulbs.add(bulb);
                bulb = new Bulb(7, new o(center / 2, 100 / 2), world, new OrbitingBulb(-12, .5f, se2, bulbType, .75f));
                bulbs.add(bulb);

                stones.add(new SpinningStone(world, se2, .125f, -12));
                stones.add(new SpinningStone(world, se2, .75f, -12));
                //bulbs 4 and 6 come first, the rest in random order
                order1 = new ArrayList<>();
                order1.add("0");
                order1.add("1");
                order1.add("2");
                order1.add("3");
                order1.add("5");
                order1.add("7");
                order = new ArrayList<>();
                order.add("4");
                order.add("6");
                Collections.shuffle(order1);
                order.addAll(order1);
                break;

        }

        // Unlike levels 36 to 40, this builder also sets stones and composites.
        levelData.bulbs = bulbs;
        levelData.trails = trails;
        levelData.stones = stones;
        levelData.composites = composites;
        levelData.order = order;

        return levelData;
    }

    /**
     * radius keeps 2 sixths here and is read only by level 49.
     */
    private static LevelData buildLevels46To50(int level, World world, int randomType) {
        int bulbType = 0;
        LevelData levelData = new LevelData();
        List<Bulb> bulbs = new ArrayList<>();
        List<SplineTrail> trails = new ArrayList<>();
        List<SpinningStone> stones = new ArrayList<>();
        // Levels 46 to 50 keep rings, paths and stones and add OrbitBombs built on the same
        // CircleArea or path objects as the bulbs. Levels 47 and 48 also place fixed Bombs.
        List<CompositeActor> composites = new ArrayList<>();
        List<String> order = null;
        Bulb bulb;
        float center = ScreenScale.unitHeight;
        float radius = 2 * sixthWidth;
        // se1 and traj1 are declared before the switch and reassigned within cases. Reassigning
        // them never changes an object already passed to a constructor.
        CircleArea se1;
        com.badlogic.gdx.math.b traj1;

        switch (level) {
            case 46:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 46)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // For a width of 60 ringCenter is (30, 70), the bulb ring has radius 12 and the
                // outer ring radius 25.
                o ringCenter = new o(center / 2, 100 - 3 * sixthWidth);
                se1 = new CircleArea(ringCenter, 1.2f * sixthWidth);
                trails.add(new SplineTrail(se1, com.badlogic.gdx.graphics.b.c));

                bulb = new Bulb(0, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(12, 0, se1, bulbType, .75f));
                bulbs.add(bulb);
                bulb = new Bulb(1, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(12, .25f, se1, bulbType, .75f));
                bulbs.add(bulb);
                bulb = new Bulb(2, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(12, .5f, se1, bulbType, .75f));
                bulbs.add(bulb);

                bulb = new Bulb(3, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(12, .75f, se1, bulbType, .75f));
                bulbs.add(bulb);

                // The outer ring shares ringCenter with the 1.2-sixth bulb ring and has a radius
                // of 2.5 sixths. The OrbitBomb second-from-last arguments step by .33.
                se1 = new CircleArea(ringCenter, 2.5f * sixthWidth);
                trails.add(new SplineTrail(se1, com.badlogic.gdx.graphics.b.z));

                // Each OrbitBomb's CompositeActor gets position (30, 50), like the bulbs. Its last
                // argument, -12, is opposite in sign to the bulbs' 12.
                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, se1, .165f, -12)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, se1, .495f, -12)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, se1, .825f, -12)));
                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, se1, .825f, -12)));
                break;

            case 47:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 47)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // The two small rings are centred 2.5 and 4.5 sixths below 100 with a radius of 1
                // sixth, so they span 1.5 to 3.5 and 3.5 to 5.5 sixths down. They meet at 3.5, the
                // centre of the outer ring, whose 2.5-sixth radius spans 1 to 6 sixths down. A
                // Bomb sits at each small ring's centre.
                se1 = new CircleArea(new o(center / 2, 100 - 2.5f * sixthWidth), sixthWidth);

                // Each fixed Bomb is placed exactly on the centre of the ring built just before
                // it.
                composites.add(new CompositeActor(world, new o(center / 2, 100 - 2.5f * sixthWidth),
                        new Bomb(5, 20)));
                trails.add(new SplineTrail(se1, com.badlogic.gdx.graphics.b.y));
                // The upper ring carries bulbs 2 and 3 with 12, and the lower ring carries bulbs 0
                // and 1 with -12.
                bulb = new Bulb(2, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(12, 0, se1, bulbType, .75f));
                bulbs.add(bulb);
                bulb = new Bulb(3, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(12, .5f, se1, bulbType, .75f));
                bulbs.add(bulb);

                //second ring
                se1 = new CircleArea(new o(center / 2, 100 - 4.5f * sixthWidth), sixthWidth);

                composites.add(new CompositeActor(world, new o(center / 2, 100 - 4.5f * sixthWidth),
                        new Bomb(5, 20)));
                trails.add(new SplineTrail(se1, com.badlogic.gdx.graphics.b.y));
                bulb = new Bulb(0, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-12, 0, se1, bulbType, .75f));
                bulbs.add(bulb);
                bulb = new Bulb(1, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-12, .5f, se1, bulbType, .75f));
                bulbs.add(bulb);

                //outer ring around both
                se1 = new CircleArea(new o(center / 2, 100.f - 3.5f * sixthWidth), 2.5f * sixthWidth);
                // For a width of 60 the outer ring is centred at (30, 65) with radius 25. Its
                // trail takes b.z, as level 46's outer ring does, while the small rings take b.y.
                trails.add(new SplineTrail(se1, com.badlogic.gdx.graphics.b.z));

                bulb = new Bulb(4, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(12, 0, se1, bulbType, .75f));
                bulbs.add(bulb);
                bulb = new Bulb(5, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(12, .33f, se1, bulbType, .75f));
                bulbs.add(bulb);
                bulb = new Bulb(6, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(12, .66f, se1, bulbType, .75f));
                bulbs.add(bulb);
                // Stones on the outer ring are .2 apart, starting at 0.
                stones.add(new SpinningStone(world, se1, 0.0f, 5));

                stones.add(new SpinningStone(world, se1, 0.2f, 12));
                stones.add(new SpinningStone(world, se1, 0.4f, 12));
                stones.add(new SpinningStone(world, se1, 0.6f, 12));
                stones.add(new SpinningStone(world, se1, 0.8f, 12));

                // The three OrbitBombs on the outer ring sit at .165, .495 and .825, between the
                // bulbs at 0, .33 and .66, and take 12, the same sign as those bulbs.
                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, se1, .165f, 12)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, se1, .495f, 12)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, se1, .825f, 12)));
                // These two fixed bombs lie on the outer ring's centre line, 1.5 sixths to either
                // side of the middle.
                composites.add(new CompositeActor(world, new o(center / 2 - 1.5f * sixthWidth, 100 - 3.5f * sixthWidth),
                        new Bomb(5, 20)));
                composites.add(new CompositeActor(world, new o(center / 2 + 1.5f * sixthWidth, 100 - 3.5f * sixthWidth),
                        new Bomb(5, 20)));

                // Each group is shuffled on its own and the groups are appended in fixed order: 0
                // and 1, then 2 and 3, then 4 to 6.
                order = new ArrayList<>();
                List<String> order1 = new ArrayList<>();
                order1.add("0");
                order1.add("1");
                List<String> order2 = new ArrayList<>();
                order2.add("2");
                order2.add("3");
                List<String> order3 = new ArrayList<>();
                order3.add("4");
                order3.add("5");
                order3.add("6");
                Collections.shuffle(order1);
                Collections.shuffle(order2);
                Collections.shuffle(order3);
                order.addAll(order1);
                order.addAll(order2);
                order.addAll(order3);
                break;
            case 48:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 48)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // Level 48 repeats level 47's two small rings, with their bombs and bulb ids, but
                // uses 8 and -8 where level 47 used 12 and -12.
                se1 = new CircleArea(new o(center / 2, 100 - 2.5f * sixthWidth), sixthWidth);

                composites.add(new CompositeActor(world, new o(center / 2, 100 - 2.5f * sixthWidth),
                        new Bomb(5, 20)));
                trails.add(new SplineTrail(se1, com.badlogic.gdx.graphics.b.y));
                // Levels 48 and 49 add a sixth OrbitingBulb argument, 1.1f.
                bulb = new Bulb(2, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(8, 0, se1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);
                bulb = new Bulb(3, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(8, .5f, se1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);

                //second ring
                se1 = new CircleArea(new o(center / 2, 100 - 4.5f * sixthWidth), sixthWidth);

                composites.add(new CompositeActor(world, new o(center / 2, 100 - 4.5f * sixthWidth),
                        new Bomb(5, 20)));
                trails.add(new SplineTrail(se1, com.badlogic.gdx.graphics.b.y));
                bulb = new Bulb(0, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-8, 0, se1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);
                bulb = new Bulb(1, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(-8, .5f, se1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);

                //closed band across the full width
                o[] myvec = new o[10];
                // Points 0 to 4 run left to right along the top edge, from x 0 to the full width,
                // and rise to y 100 in the middle. Points 5 to 9 run left to right along the
                // bottom edge, from 5 down to 7 sixths below 100.
                myvec[0] = new o(0, 100 - 2 * sixthWidth);
                myvec[1] = new o(sixthWidth, 100 - sixthWidth);
                myvec[2] = new o(halfWidth, 100);
                myvec[3] = new o(fiveSixthsWidth, 100 - sixthWidth);
                myvec[4] = new o(center, 100 - 2 * sixthWidth);
                myvec[5] = new o(0, 100 - 5 * sixthWidth);
                myvec[6] = new o(sixthWidth, 100 - 6 * sixthWidth);
                myvec[7] = new o(halfWidth, 100 - 7 * sixthWidth);
                myvec[8] = new o(fiveSixthsWidth, 100 - 6 * sixthWidth);
                myvec[9] = new o(center, 100 - 5 * sixthWidth);

                // Consecutive points 4 and 5 are (60, 80) and (0, 50) for a width of 60. traj1 is
                // built with 3 and true, as traj0 was in level 43.
                traj1 = new com.badlogic.gdx.math.b(myvec, 3, true);
                trails.add(new SplineTrail(traj1, com.badlogic.gdx.graphics.b.z));

                bulb = new Bulb(4, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(2, 0, traj1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);
                bulb = new Bulb(5, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(2, .33f, traj1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);
                bulb = new Bulb(6, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(2, .66f, traj1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);

                // The OrbitBombs use traj1 with last argument 2, the same value as the bulbs on
                // it.
                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, traj1, .165f, 2)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, traj1, .495f, 2)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, traj1, .825f, 2)));
                // The two fixed side Bombs are placed as in level 47, at (15, 65) and (45, 65) for
                // a width of 60. In this level the rings are centred at y 75 and 55.
                composites.add(new CompositeActor(world, new o(center / 2 - 1.5f * sixthWidth, 100 - 3.5f * sixthWidth),
                        new Bomb(5, 20)));
                composites.add(new CompositeActor(world, new o(center / 2 + 1.5f * sixthWidth, 100 - 3.5f * sixthWidth),
                        new Bomb(5, 20)));

                order = new ArrayList<>();
                // order1 to order3 were declared in case 47, so only their assignments run here.
                order1 = new ArrayList<>();
                order1.add("0");
                order1.add("1");
                order2 = new ArrayList<>();
                order2.add("2");
                order2.add("3");
                order3 = new ArrayList<>();
                order3.add("4");
                order3.add("5");
                order3.add("6");
                Collections.shuffle(order1);
                Collections.shuffle(order2);
                Collections.shuffle(order3);
                order.addAll(order1);
                order.addAll(order2);
                order.addAll(order3);
                break;
            case 49:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 49)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                //three loops that meet at the hub
                o hub = new o(center / 2, 100 / 2 + radius);
                // radius is still 2 sixths, so for a width of 60 hub is (30, 70) and armLength is
                // 34.
                float armLength = radius * 1.7f;
                // myvec is the array variable declared in case 48, rebound here to nine slots.
                myvec = new o[9];
                // hub fills slots 0, 3 and 6, so the path returns to it three times, and the two
                // points after each hub are the far ends of one loop.
                myvec[0] = hub;
                // Each outer point adds com.badlogic.gdx.math.g.b and g.a of its number, times
                // armLength, to hub's two components. myvec[0], [3] and [6] all hold the same o
                // object.
                myvec[1] = new o(hub.d + com.badlogic.gdx.math.g.b(6.0213857f) * armLength, hub.e + com.badlogic.gdx.math.g.a(6.0213857f) * armLength);
                myvec[2] = new o(hub.d + com.badlogic.gdx.math.g.b(1.3089969f) * armLength, hub.e + com.badlogic.gdx.math.g.a(1.3089969f) * armLength);
                myvec[3] = hub;
                myvec[4] = new o(hub.d + com.badlogic.gdx.math.g.b(3.9269907f) * armLength, hub.e + com.badlogic.gdx.math.g.a(3.9269907f) * armLength);
                myvec[5] = new o(hub.d + com.badlogic.gdx.math.g.b(5.497787f) * armLength, hub.e + com.badlogic.gdx.math.g.a(5.497787f) * armLength);
                myvec[6] = hub;
                myvec[7] = new o(hub.d + com.badlogic.gdx.math.g.b(1.8325957f) * armLength, hub.e + com.badlogic.gdx.math.g.a(1.8325957f) * armLength);
                myvec[8] = new o(hub.d + com.badlogic.gdx.math.g.b(3.403392f) * armLength, hub.e + com.badlogic.gdx.math.g.a(3.403392f) * armLength);

                traj1 = new com.badlogic.gdx.math.b(myvec, 3, true);
                trails.add(new SplineTrail(traj1, com.badlogic.gdx.graphics.b.c));

                // The bulbs start on the six points that are not the hub, with their second
                // arguments stepping by .15.
                bulb = new Bulb(0, myvec[1], world, new OrbitingBulb(2, 0,
                        traj1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);

                bulb = new Bulb(1, myvec[2], world, new OrbitingBulb(2, .15f,
                        traj1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);

                bulb = new Bulb(2, myvec[4], world, new OrbitingBulb(2, .3f,
                        traj1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);

                bulb = new Bulb(3, myvec[5], world, new OrbitingBulb(2, .45f,
                        traj1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);

                bulb = new Bulb(4, myvec[7], world, new OrbitingBulb(2, .6f,
                        traj1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);

                bulb = new Bulb(5, myvec[8], world, new OrbitingBulb(2, .75f,
                        traj1, bulbType, .75f, 1.1f));
                bulbs.add(bulb);

                // Bomb positions run .075 plus multiples of .15, so each falls halfway between two
                // neighbouring bulbs: .075 lies between 0 and .15.
                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, traj1, .075f, 2)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, traj1, .225f, 2)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, traj1, .375f, 2)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, traj1, .525f, 2)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, traj1, .675f, 2)));
                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, traj1, .825f, 2)));
                break;
            case 50:
                if (!(ScreenScale.colouredBulbsOn && ScreenScale.colouredBulbsLevel == 50)) {
                    bulbType = 0;
                } else {
                    bulbType = randomType;
                }
                // All three rings share ringCenter, with radii of .6, 1.5 and 2.4 sixths.
                ringCenter = new o(halfWidth, 100.f - 3.5f * sixthWidth);
                // For a width of 60 ringCenter is (30, 65) and the three radii are 6, 15 and 24.
                se1 = new CircleArea(ringCenter, .6f * sixthWidth);

                trails.add(new SplineTrail(se1, com.badlogic.gdx.graphics.b.c));

                // OrbitingBulb takes .7 as its fifth argument here, instead of the .75 used in
                // levels 43 to 49, and gets no sixth argument.
                bulb = new Bulb(0, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(6, 0, se1, bulbType, .7f));
                bulbs.add(bulb);
                bulb = new Bulb(1, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(6, .33f, se1, bulbType, .7f));
                bulbs.add(bulb);

                bulb = new Bulb(2, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(6, .66f, se1, bulbType, .7f));
                bulbs.add(bulb);

                se1 = new CircleArea(ringCenter, 1.5f * sixthWidth);
                trails.add(new SplineTrail(se1, com.badlogic.gdx.graphics.b.c));

                // The middle ring carries only OrbitBombs, at .165, .495 and .825 with -10, and no
                // bulbs.
                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, se1, .165f, -10)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, se1, .495f, -10)));

                composites.add(new CompositeActor(world, new o(center / 2, 100 / 2),
                        new OrbitBomb(5, 20, se1, .825f, -10)));

                se1 = new CircleArea(ringCenter, 2.4f * sixthWidth);
                trails.add(new SplineTrail(se1, com.badlogic.gdx.graphics.b.c));
                // The stones sit at 0, .33 and .66, and bulbs 3 to 5 at .165, .495 and .825, so
                // the bulbs fall between the stones.
                stones.add(new SpinningStone(world, se1, 0, 15));
                stones.add(new SpinningStone(world, se1, 0.33f, 15));
                stones.add(new SpinningStone(world, se1, 0.66f, 15));

                bulb = new Bulb(3, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(10, .165f, se1, bulbType, .7f));
                bulbs.add(bulb);
                bulb = new Bulb(4, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(10, .495f, se1, bulbType, .7f));
                bulbs.add(bulb);
                bulb = new Bulb(5, new o(center / 2, 100 / 2), world,
                        new OrbitingBulb(10, .825f, se1, bulbType, .7f));
                bulbs.add(bulb);

                // Bulbs 0 to 2 on the inner ring always come before bulbs 3 to 5 on the outer
                // ring, each group in random order.
                order1 = new ArrayList<>();
                order1.add("0");
                order1.add("1");
                order1.add("2");
                order2 = new ArrayList<>();
                order2.add("3");
                order2.add("4");
                order2.add("5");
                // order is created after order1 and order2 are filled. Both groups are shuffled
                // before they are appended, so this placement has no effect.
                order = new ArrayList<>();
                Collections.shuffle(order1);
                Collections.shuffle(order2);
                order.addAll(order1);
                order.addAll(order2);
                break;

        }

        // This builder and buildLevels41To45 are the only ones that set stones.
        levelData.bulbs = bulbs;
        levelData.trails = trails;
        levelData.composites = composites;
        levelData.stones = stones;
        levelData.order = order;

        return levelData;
    }

}
