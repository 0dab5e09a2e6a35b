/*
 * Builds a fixed lookup from every integer key 0 through 1023 to a number with two decimals,
 * stored as text in an Android SparseArray field of a SherlockActivity subclass. The table is
 * empty until PopulateTempMap runs. After that, one get on the field turns a key into its display
 * string, with no arithmetic done at lookup time. The values never fall as the key rises. They sit
 * at "-40.00" for the lowest keys, climb through a chain of straight-line pieces that meet at
 * whole-number anchor values, and stay at "85.00" for the highest keys. Anything that reads the
 * field must call the fill method first, on the same instance.
 */
package com.melnolix.thewirelessmultimeter;

import android.util.SparseArray;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Each instance carries its own table, so the fill must run on the same object whose field is
 * later read. Filling one instance leaves the table of any other instance empty.
 */
public class Ammeter extends SherlockActivity{
    /**
     * Package-private and created empty by its initializer, so every get before PopulateTempMap
     * returns null, since SparseArray.get returns null for an absent key. Keys are plain ints and
     * values are strings such as "-40.00" or "12.50", so a caller that needs a number must parse
     * the string. SparseArray keeps its keys in a sorted int array and finds them by binary
     * search, so a lookup among the 1024 entries takes about ten comparisons and never boxes the
     * key.
     */
    SparseArray<String> myTemperatureTable = new SparseArray<String>();

    // Fills the lookup table that maps each raw reading (0-1023) to a temperature string.
    public void PopulateTempMap()
    {
        // Every call puts the same 1024 keys, and put replaces the value of a key that is already
        // present, so a second call leaves the content unchanged rather than adding duplicates.
        // Keys are added in strictly ascending order, so each new key sorts after all stored keys
        // and lands at the end of SparseArray's sorted arrays. Keys 0 through 215 all map to
        // "-40.00", so the bottom of the table is clamped to one value.
        myTemperatureTable.put(0,"-40.00");
        myTemperatureTable.put(1,"-40.00");
        myTemperatureTable.put(2,"-40.00");
        myTemperatureTable.put(3,"-40.00");
        myTemperatureTable.put(4,"-40.00");
        myTemperatureTable.put(5,"-40.00");
        myTemperatureTable.put(6,"-40.00");
        myTemperatureTable.put(7,"-40.00");
        myTemperatureTable.put(8,"-40.00");
        myTemperatureTable.put(9,"-40.00");
        myTemperatureTable.put(10,"-40.00");
        myTemperatureTable.put(11,"-40.00");
        myTemperatureTable.put(12,"-40.00");
        myTemperatureTable.put(13,"-40.00");
        myTemperatureTable.put(14,"-40.00");
        myTemperatureTable.put(15,"-40.00");
        myTemperatureTable.put(16,"-40.00");
        myTemperatureTable.put(17,"-40.00");
        myTemperatureTable.put(18,"-40.00");
        myTemperatureTable.put(19,"-40.00");
        myTemperatureTable.put(20,"-40.00");
        myTemperatureTable.put(21,"-40.00");
        myTemperatureTable.put(22,"-40.00");
        myTemperatureTable.put(23,"-40.00");
        myTemperatureTable.put(24,"-40.00");
        myTemperatureTable.put(25,"-40.00");
        myTemperatureTable.put(26,"-40.00");
        myTemperatureTable.put(27,"-40.00");
        myTemperatureTable.put(28,"-40.00");
        myTemperatureTable.put(29,"-40.00");
        myTemperatureTable.put(30,"-40.00");
        myTemperatureTable.put(31,"-40.00");
        myTemperatureTable.put(32,"-40.00");
        myTemperatureTable.put(33,"-40.00");
        myTemperatureTable.put(34,"-40.00");
        myTemperatureTable.put(35,"-40.00");
        myTemperatureTable.put(36,"-40.00");
        myTemperatureTable.put(37,"-40.00");
        myTemperatureTable.put(38,"-40.00");
        myTemperatureTable.put(39,"-40.00");
        myTemperatureTable.put(40,"-40.00");
        myTemperatureTable.put(41,"-40.00");
        myTemperatureTable.put(42,"-40.00");
        myTemperatureTable.put(43,"-40.00");
        myTemperatureTable.put(44,"-40.00");
        myTemperatureTable.put(45,"-40.00");
        myTemperatureTable.put(46,"-40.00");
        myTemperatureTable.put(47,"-40.00");
        myTemperatureTable.put(48,"-40.00");
        myTemperatureTable.put(49,"-40.00");
        myTemperatureTable.put(50,"-40.00");
        myTemperatureTable.put(51,"-40.00");
        myTemperatureTable.put(52,"-40.00");
        myTemperatureTable.put(53,"-40.00");
        myTemperatureTable.put(54,"-40.00");
        myTemperatureTable.put(55,"-40.00");
        myTemperatureTable.put(56,"-40.00");
        myTemperatureTable.put(57,"-40.00");
        myTemperatureTable.put(58,"-40.00");
        myTemperatureTable.put(59,"-40.00");
        myTemperatureTable.put(60,"-40.00");
        myTemperatureTable.put(61,"-40.00");
        myTemperatureTable.put(62,"-40.00");
        myTemperatureTable.put(63,"-40.00");
        myTemperatureTable.put(64,"-40.00");
        myTemperatureTable.put(65,"-40.00");
        myTemperatureTable.put(66,"-40.00");
        myTemperatureTable.put(67,"-40.00");
        myTemperatureTable.put(68,"-40.00");
        myTemperatureTable.put(69,"-40.00");
        myTemperatureTable.put(70,"-40.00");
        myTemperatureTable.put(71,"-40.00");
        myTemperatureTable.put(72,"-40.00");
        myTemperatureTable.put(73,"-40.00");
        myTemperatureTable.put(74,"-40.00");
        myTemperatureTable.put(75,"-40.00");
        myTemperatureTable.put(76,"-40.00");
        myTemperatureTable.put(77,"-40.00");
        myTemperatureTable.put(78,"-40.00");
        myTemperatureTable.put(79,"-40.00");
        myTemperatureTable.put(80,"-40.00");
        myTemperatureTable.put(81,"-40.00");
        myTemperatureTable.put(82,"-40.00");
        myTemperatureTable.put(83,"-40.00");
        myTemperatureTable.put(84,"-40.00");
        myTemperatureTable.put(85,"-40.00");
        myTemperatureTable.put(86,"-40.00");
        myTemperatureTable.put(87,"-40.00");
        myTemperatureTable.put(88,"-40.00");
        myTemperatureTable.put(89,"-40.00");
        myTemperatureTable.put(90,"-40.00");
        myTemperatureTable.put(91,"-40.00");
        myTemperatureTable.put(92,"-40.00");
        myTemperatureTable.put(93,"-40.00");
        myTemperatureTable.put(94,"-40.00");
        myTemperatureTable.put(95,"-40.00");
        myTemperatureTable.put(96,"-40.00");
        myTemperatureTable.put(97,"-40.00");
        myTemperatureTable.put(98,"-40.00");
        myTemperatureTable.put(99,"-40.00");
        // Key 100 reads "-40.00" like every key up to 215, so a returned "-40.00" only tells a
        // caller that the key was at most 215. Java interns identical string literals, so all 216
        // entries in this run share a single String object.
        myTemperatureTable.put(100,"-40.00");
        myTemperatureTable.put(101,"-40.00");
        myTemperatureTable.put(102,"-40.00");
        myTemperatureTable.put(103,"-40.00");
        myTemperatureTable.put(104,"-40.00");
        myTemperatureTable.put(105,"-40.00");
        myTemperatureTable.put(106,"-40.00");
        myTemperatureTable.put(107,"-40.00");
        myTemperatureTable.put(108,"-40.00");
        myTemperatureTable.put(109,"-40.00");
        myTemperatureTable.put(110,"-40.00");
        myTemperatureTable.put(111,"-40.00");
        myTemperatureTable.put(112,"-40.00");
        myTemperatureTable.put(113,"-40.00");
        myTemperatureTable.put(114,"-40.00");
        myTemperatureTable.put(115,"-40.00");
        myTemperatureTable.put(116,"-40.00");
        myTemperatureTable.put(117,"-40.00");
        myTemperatureTable.put(118,"-40.00");
        myTemperatureTable.put(119,"-40.00");
        myTemperatureTable.put(120,"-40.00");
        myTemperatureTable.put(121,"-40.00");
        myTemperatureTable.put(122,"-40.00");
        myTemperatureTable.put(123,"-40.00");
        myTemperatureTable.put(124,"-40.00");
        myTemperatureTable.put(125,"-40.00");
        myTemperatureTable.put(126,"-40.00");
        myTemperatureTable.put(127,"-40.00");
        myTemperatureTable.put(128,"-40.00");
        myTemperatureTable.put(129,"-40.00");
        myTemperatureTable.put(130,"-40.00");
        myTemperatureTable.put(131,"-40.00");
        myTemperatureTable.put(132,"-40.00");
        myTemperatureTable.put(133,"-40.00");
        myTemperatureTable.put(134,"-40.00");
        myTemperatureTable.put(135,"-40.00");
        myTemperatureTable.put(136,"-40.00");
        myTemperatureTable.put(137,"-40.00");
        myTemperatureTable.put(138,"-40.00");
        myTemperatureTable.put(139,"-40.00");
        myTemperatureTable.put(140,"-40.00");
        myTemperatureTable.put(141,"-40.00");
        myTemperatureTable.put(142,"-40.00");
        myTemperatureTable.put(143,"-40.00");
        myTemperatureTable.put(144,"-40.00");
        myTemperatureTable.put(145,"-40.00");
        myTemperatureTable.put(146,"-40.00");
        myTemperatureTable.put(147,"-40.00");
        myTemperatureTable.put(148,"-40.00");
        myTemperatureTable.put(149,"-40.00");
        myTemperatureTable.put(150,"-40.00");
        myTemperatureTable.put(151,"-40.00");
        myTemperatureTable.put(152,"-40.00");
        myTemperatureTable.put(153,"-40.00");
        myTemperatureTable.put(154,"-40.00");
        myTemperatureTable.put(155,"-40.00");
        myTemperatureTable.put(156,"-40.00");
        myTemperatureTable.put(157,"-40.00");
        myTemperatureTable.put(158,"-40.00");
        myTemperatureTable.put(159,"-40.00");
        myTemperatureTable.put(160,"-40.00");
        myTemperatureTable.put(161,"-40.00");
        myTemperatureTable.put(162,"-40.00");
        myTemperatureTable.put(163,"-40.00");
        myTemperatureTable.put(164,"-40.00");
        myTemperatureTable.put(165,"-40.00");
        myTemperatureTable.put(166,"-40.00");
        myTemperatureTable.put(167,"-40.00");
        myTemperatureTable.put(168,"-40.00");
        myTemperatureTable.put(169,"-40.00");
        myTemperatureTable.put(170,"-40.00");
        myTemperatureTable.put(171,"-40.00");
        myTemperatureTable.put(172,"-40.00");
        myTemperatureTable.put(173,"-40.00");
        myTemperatureTable.put(174,"-40.00");
        myTemperatureTable.put(175,"-40.00");
        myTemperatureTable.put(176,"-40.00");
        myTemperatureTable.put(177,"-40.00");
        myTemperatureTable.put(178,"-40.00");
        myTemperatureTable.put(179,"-40.00");
        myTemperatureTable.put(180,"-40.00");
        myTemperatureTable.put(181,"-40.00");
        myTemperatureTable.put(182,"-40.00");
        myTemperatureTable.put(183,"-40.00");
        myTemperatureTable.put(184,"-40.00");
        myTemperatureTable.put(185,"-40.00");
        myTemperatureTable.put(186,"-40.00");
        myTemperatureTable.put(187,"-40.00");
        myTemperatureTable.put(188,"-40.00");
        myTemperatureTable.put(189,"-40.00");
        myTemperatureTable.put(190,"-40.00");
        myTemperatureTable.put(191,"-40.00");
        myTemperatureTable.put(192,"-40.00");
        myTemperatureTable.put(193,"-40.00");
        myTemperatureTable.put(194,"-40.00");
        myTemperatureTable.put(195,"-40.00");
        myTemperatureTable.put(196,"-40.00");
        myTemperatureTable.put(197,"-40.00");
        myTemperatureTable.put(198,"-40.00");
        myTemperatureTable.put(199,"-40.00");
        myTemperatureTable.put(200,"-40.00");
        myTemperatureTable.put(201,"-40.00");
        myTemperatureTable.put(202,"-40.00");
        myTemperatureTable.put(203,"-40.00");
        myTemperatureTable.put(204,"-40.00");
        myTemperatureTable.put(205,"-40.00");
        myTemperatureTable.put(206,"-40.00");
        myTemperatureTable.put(207,"-40.00");
        myTemperatureTable.put(208,"-40.00");
        myTemperatureTable.put(209,"-40.00");
        myTemperatureTable.put(210,"-40.00");
        myTemperatureTable.put(211,"-40.00");
        myTemperatureTable.put(212,"-40.00");
        myTemperatureTable.put(213,"-40.00");
        myTemperatureTable.put(214,"-40.00");
        myTemperatureTable.put(215,"-40.00");
        // First key above the flat floor. From key 216 to key 255 each key adds 0.50, so 40 keys
        // cover 20 units. Key 216 gives -40 + 1 × 0.50 = "-39.50" and key 255 gives -40 + 40 ×
        // 0.50 = "-20.00". Here, as in every piece after it, the last key of a piece holds an
        // exact whole value that is also the starting value of the next piece.
        myTemperatureTable.put(216,"-39.50");
        myTemperatureTable.put(217,"-39.00");
        myTemperatureTable.put(218,"-38.50");
        myTemperatureTable.put(219,"-38.00");
        myTemperatureTable.put(220,"-37.50");
        myTemperatureTable.put(221,"-37.00");
        myTemperatureTable.put(222,"-36.50");
        myTemperatureTable.put(223,"-36.00");
        myTemperatureTable.put(224,"-35.50");
        myTemperatureTable.put(225,"-35.00");
        myTemperatureTable.put(226,"-34.50");
        myTemperatureTable.put(227,"-34.00");
        myTemperatureTable.put(228,"-33.50");
        myTemperatureTable.put(229,"-33.00");
        myTemperatureTable.put(230,"-32.50");
        myTemperatureTable.put(231,"-32.00");
        myTemperatureTable.put(232,"-31.50");
        myTemperatureTable.put(233,"-31.00");
        myTemperatureTable.put(234,"-30.50");
        myTemperatureTable.put(235,"-30.00");
        // Inside the 0.50-step run: key 236 is 21 keys past 215, so -40 + 21 × 0.50 = -29.50,
        // stored as "-29.50".
        myTemperatureTable.put(236,"-29.50");
        myTemperatureTable.put(237,"-29.00");
        myTemperatureTable.put(238,"-28.50");
        myTemperatureTable.put(239,"-28.00");
        myTemperatureTable.put(240,"-27.50");
        myTemperatureTable.put(241,"-27.00");
        myTemperatureTable.put(242,"-26.50");
        myTemperatureTable.put(243,"-26.00");
        myTemperatureTable.put(244,"-25.50");
        myTemperatureTable.put(245,"-25.00");
        myTemperatureTable.put(246,"-24.50");
        myTemperatureTable.put(247,"-24.00");
        myTemperatureTable.put(248,"-23.50");
        myTemperatureTable.put(249,"-23.00");
        myTemperatureTable.put(250,"-22.50");
        myTemperatureTable.put(251,"-22.00");
        myTemperatureTable.put(252,"-21.50");
        myTemperatureTable.put(253,"-21.00");
        myTemperatureTable.put(254,"-20.50");
        myTemperatureTable.put(255,"-20.00");
        // The step halves to 0.25 per key from key 256 to key 275, so twenty keys span 5 units,
        // from -20.00 at key 255 to -15.00 at key 275. Key 262 is 7 keys past 255, so -20 + 7 ×
        // 0.25 = -18.25, stored as "-18.25".
        myTemperatureTable.put(256,"-19.75");
        myTemperatureTable.put(257,"-19.50");
        myTemperatureTable.put(258,"-19.25");
        myTemperatureTable.put(259,"-19.00");
        myTemperatureTable.put(260,"-18.75");
        myTemperatureTable.put(261,"-18.50");
        myTemperatureTable.put(262,"-18.25");
        myTemperatureTable.put(263,"-18.00");
        myTemperatureTable.put(264,"-17.75");
        myTemperatureTable.put(265,"-17.50");
        myTemperatureTable.put(266,"-17.25");
        myTemperatureTable.put(267,"-17.00");
        myTemperatureTable.put(268,"-16.75");
        myTemperatureTable.put(269,"-16.50");
        myTemperatureTable.put(270,"-16.25");
        myTemperatureTable.put(271,"-16.00");
        myTemperatureTable.put(272,"-15.75");
        myTemperatureTable.put(273,"-15.50");
        myTemperatureTable.put(274,"-15.25");
        myTemperatureTable.put(275,"-15.00");
        // The step goes back to 0.50 per key for keys 276 to 285, so ten keys span 5 units and end
        // at "-10.00" on key 285. Key 280 is 5 keys past 275, giving -15 + 5 × 0.50 = "-12.50".
        myTemperatureTable.put(276,"-14.50");
        myTemperatureTable.put(277,"-14.00");
        myTemperatureTable.put(278,"-13.50");
        myTemperatureTable.put(279,"-13.00");
        myTemperatureTable.put(280,"-12.50");
        myTemperatureTable.put(281,"-12.00");
        myTemperatureTable.put(282,"-11.50");
        myTemperatureTable.put(283,"-11.00");
        myTemperatureTable.put(284,"-10.50");
        myTemperatureTable.put(285,"-10.00");
        // From key 286 to key 303, each whole unit takes 6 keys: -10 at 285, -9 at 291, -8 at 297
        // and -7 at 303. Inside each group the stored steps are 0.15 and then five steps of 0.17,
        // which add up to exactly 1.00. So -10.00 + 0.15 = "-9.85" at key 286, followed by -9.68,
        // -9.51, -9.34, -9.17 and -9.00.
        myTemperatureTable.put(286,"-9.85");
        myTemperatureTable.put(287,"-9.68");
        myTemperatureTable.put(288,"-9.51");
        myTemperatureTable.put(289,"-9.34");
        myTemperatureTable.put(290,"-9.17");
        myTemperatureTable.put(291,"-9.00");
        // The unit from -9 to -8 repeats the six-key pattern: -9.00 + 0.15 = "-8.85", then four
        // steps of 0.17 reach "-8.17", and a last 0.17 lands on "-8.00" at key 297.
        myTemperatureTable.put(292,"-8.85");
        myTemperatureTable.put(293,"-8.68");
        myTemperatureTable.put(294,"-8.51");
        myTemperatureTable.put(295,"-8.34");
        myTemperatureTable.put(296,"-8.17");
        myTemperatureTable.put(297,"-8.00");
        myTemperatureTable.put(298,"-7.85");
        myTemperatureTable.put(299,"-7.68");
        myTemperatureTable.put(300,"-7.51");
        myTemperatureTable.put(301,"-7.34");
        myTemperatureTable.put(302,"-7.17");
        myTemperatureTable.put(303,"-7.00");
        // Keys 304 to 317 use 7 keys per unit, with -7 at 303, -6 at 310 and -5 at 317. The first
        // step of each group is 0.16 and the next six are 0.14, again adding up to 1.00. So -7.00
        // + 0.16 = "-6.84", followed by -6.70, -6.56, -6.42, -6.28, -6.14 and -6.00.
        myTemperatureTable.put(304,"-6.84");
        myTemperatureTable.put(305,"-6.70");
        myTemperatureTable.put(306,"-6.56");
        myTemperatureTable.put(307,"-6.42");
        myTemperatureTable.put(308,"-6.28");
        myTemperatureTable.put(309,"-6.14");
        myTemperatureTable.put(310,"-6.00");
        // The second seven-key group repeats the 0.16-then-0.14 steps, from -6.00 at key 310 up to
        // -5.00 at key 317.
        myTemperatureTable.put(311,"-5.84");
        myTemperatureTable.put(312,"-5.70");
        myTemperatureTable.put(313,"-5.56");
        myTemperatureTable.put(314,"-5.42");
        myTemperatureTable.put(315,"-5.28");
        myTemperatureTable.put(316,"-5.14");
        myTemperatureTable.put(317,"-5.00");
        // From key 318 to key 357 each key adds 1/8 = 0.125, eight keys per unit, with whole
        // values at 325 (-4), 333 (-3), 341 (-2), 349 (-1) and 357 (0). The exact eighths are
        // rounded to two places. So -5 + 0.125 = -4.875 is stored as "-4.88" and -5 + 3 × 0.125 =
        // -4.625 as "-4.63", while even multiples such as -4.75 and -4.50 come out exact.
        myTemperatureTable.put(318,"-4.88");
        myTemperatureTable.put(319,"-4.75");
        myTemperatureTable.put(320,"-4.63");
        myTemperatureTable.put(321,"-4.50");
        myTemperatureTable.put(322,"-4.38");
        myTemperatureTable.put(323,"-4.25");
        myTemperatureTable.put(324,"-4.13");
        myTemperatureTable.put(325,"-4.00");
        myTemperatureTable.put(326,"-3.88");
        myTemperatureTable.put(327,"-3.75");
        myTemperatureTable.put(328,"-3.63");
        myTemperatureTable.put(329,"-3.50");
        myTemperatureTable.put(330,"-3.38");
        myTemperatureTable.put(331,"-3.25");
        myTemperatureTable.put(332,"-3.13");
        myTemperatureTable.put(333,"-3.00");
        myTemperatureTable.put(334,"-2.88");
        myTemperatureTable.put(335,"-2.75");
        myTemperatureTable.put(336,"-2.63");
        myTemperatureTable.put(337,"-2.50");
        myTemperatureTable.put(338,"-2.38");
        myTemperatureTable.put(339,"-2.25");
        myTemperatureTable.put(340,"-2.13");
        myTemperatureTable.put(341,"-2.00");
        myTemperatureTable.put(342,"-1.88");
        myTemperatureTable.put(343,"-1.75");
        myTemperatureTable.put(344,"-1.63");
        myTemperatureTable.put(345,"-1.50");
        myTemperatureTable.put(346,"-1.38");
        myTemperatureTable.put(347,"-1.25");
        myTemperatureTable.put(348,"-1.13");
        myTemperatureTable.put(349,"-1.00");
        // Values between -1 and 1 are written without a leading zero. Key 350 is -1 + 0.125 =
        // -0.875, rounded and stored as "-.88", and keys up to 369 use the same form. Code that
        // inspects these strings by length, prefix or text comparison must allow for it. Java's
        // Double.parseDouble and Float.parseFloat accept both "-.88" and ".00".
        myTemperatureTable.put(350,"-.88");
        myTemperatureTable.put(351,"-.75");
        myTemperatureTable.put(352,"-.63");
        myTemperatureTable.put(353,"-.50");
        myTemperatureTable.put(354,"-.38");
        myTemperatureTable.put(355,"-.25");
        myTemperatureTable.put(356,"-.13");
        // The zero point is stored as ".00". Key 357 ends the eighth-step piece and starts the
        // next piece, whose spacing is much finer.
        myTemperatureTable.put(357,".00");
        // Keys 358 to 418 spread 5 units over 61 keys, about 0.082 per key. The value follows 5 ×
        // (key − 357) / 61, rounded to two places. Key 360 gives 5 × 3 / 61 = 0.2459, stored as
        // ".25", and key 400 gives 5 × 43 / 61 = 3.5246, stored as "3.52". From here on, whole
        // values appear only at the ends of each piece, not once per unit as below key 357.
        myTemperatureTable.put(358,".08");
        myTemperatureTable.put(359,".16");
        myTemperatureTable.put(360,".25");
        myTemperatureTable.put(361,".33");
        myTemperatureTable.put(362,".41");
        myTemperatureTable.put(363,".49");
        myTemperatureTable.put(364,".57");
        myTemperatureTable.put(365,".66");
        myTemperatureTable.put(366,".74");
        myTemperatureTable.put(367,".82");
        myTemperatureTable.put(368,".90");
        myTemperatureTable.put(369,".98");
        // First positive value with a digit before the point: key 370 gives 5 × 13 / 61 = 1.0656,
        // stored as "1.07". Every value from here up to key 1023 is written with at least one
        // digit before the point.
        myTemperatureTable.put(370,"1.07");
        myTemperatureTable.put(371,"1.15");
        myTemperatureTable.put(372,"1.23");
        myTemperatureTable.put(373,"1.31");
        myTemperatureTable.put(374,"1.39");
        myTemperatureTable.put(375,"1.48");
        myTemperatureTable.put(376,"1.56");
        myTemperatureTable.put(377,"1.64");
        myTemperatureTable.put(378,"1.72");
        myTemperatureTable.put(379,"1.80");
        myTemperatureTable.put(380,"1.89");
        myTemperatureTable.put(381,"1.97");
        myTemperatureTable.put(382,"2.05");
        myTemperatureTable.put(383,"2.13");
        myTemperatureTable.put(384,"2.21");
        myTemperatureTable.put(385,"2.30");
        myTemperatureTable.put(386,"2.38");
        myTemperatureTable.put(387,"2.46");
        myTemperatureTable.put(388,"2.54");
        myTemperatureTable.put(389,"2.62");
        myTemperatureTable.put(390,"2.70");
        myTemperatureTable.put(391,"2.79");
        myTemperatureTable.put(392,"2.87");
        myTemperatureTable.put(393,"2.95");
        myTemperatureTable.put(394,"3.03");
        myTemperatureTable.put(395,"3.11");
        myTemperatureTable.put(396,"3.20");
        myTemperatureTable.put(397,"3.28");
        myTemperatureTable.put(398,"3.36");
        myTemperatureTable.put(399,"3.44");
        myTemperatureTable.put(400,"3.52");
        myTemperatureTable.put(401,"3.61");
        myTemperatureTable.put(402,"3.69");
        myTemperatureTable.put(403,"3.77");
        myTemperatureTable.put(404,"3.85");
        myTemperatureTable.put(405,"3.93");
        myTemperatureTable.put(406,"4.02");
        myTemperatureTable.put(407,"4.10");
        myTemperatureTable.put(408,"4.18");
        myTemperatureTable.put(409,"4.26");
        myTemperatureTable.put(410,"4.34");
        myTemperatureTable.put(411,"4.43");
        myTemperatureTable.put(412,"4.51");
        myTemperatureTable.put(413,"4.59");
        myTemperatureTable.put(414,"4.67");
        myTemperatureTable.put(415,"4.75");
        myTemperatureTable.put(416,"4.84");
        myTemperatureTable.put(417,"4.92");
        // Key 418 holds exactly "5.00". It closes the 61-key piece and is the starting value of
        // the next piece.
        myTemperatureTable.put(418,"5.00");
        // Keys 419 to 473 spread 5 units over 55 keys, so each whole unit takes exactly 11 keys:
        // 6.00 at 429, 7.00 at 440, 8.00 at 451, 9.00 at 462 and 10.00 at 473. The step is 1/11 ≈
        // 0.0909, so key 424 is 5 + 6/11 = 5.545, stored as "5.55".
        myTemperatureTable.put(419,"5.09");
        myTemperatureTable.put(420,"5.18");
        myTemperatureTable.put(421,"5.27");
        myTemperatureTable.put(422,"5.36");
        myTemperatureTable.put(423,"5.45");
        myTemperatureTable.put(424,"5.55");
        myTemperatureTable.put(425,"5.64");
        myTemperatureTable.put(426,"5.73");
        myTemperatureTable.put(427,"5.82");
        myTemperatureTable.put(428,"5.91");
        myTemperatureTable.put(429,"6.00");
        myTemperatureTable.put(430,"6.09");
        myTemperatureTable.put(431,"6.18");
        myTemperatureTable.put(432,"6.27");
        myTemperatureTable.put(433,"6.36");
        myTemperatureTable.put(434,"6.45");
        myTemperatureTable.put(435,"6.55");
        myTemperatureTable.put(436,"6.64");
        myTemperatureTable.put(437,"6.73");
        myTemperatureTable.put(438,"6.82");
        myTemperatureTable.put(439,"6.91");
        myTemperatureTable.put(440,"7.00");
        myTemperatureTable.put(441,"7.09");
        myTemperatureTable.put(442,"7.18");
        myTemperatureTable.put(443,"7.27");
        myTemperatureTable.put(444,"7.36");
        myTemperatureTable.put(445,"7.45");
        myTemperatureTable.put(446,"7.55");
        myTemperatureTable.put(447,"7.64");
        myTemperatureTable.put(448,"7.73");
        myTemperatureTable.put(449,"7.82");
        myTemperatureTable.put(450,"7.91");
        myTemperatureTable.put(451,"8.00");
        myTemperatureTable.put(452,"8.09");
        myTemperatureTable.put(453,"8.18");
        myTemperatureTable.put(454,"8.27");
        myTemperatureTable.put(455,"8.36");
        myTemperatureTable.put(456,"8.45");
        myTemperatureTable.put(457,"8.55");
        myTemperatureTable.put(458,"8.64");
        myTemperatureTable.put(459,"8.73");
        myTemperatureTable.put(460,"8.82");
        myTemperatureTable.put(461,"8.91");
        myTemperatureTable.put(462,"9.00");
        myTemperatureTable.put(463,"9.09");
        myTemperatureTable.put(464,"9.18");
        myTemperatureTable.put(465,"9.27");
        myTemperatureTable.put(466,"9.36");
        myTemperatureTable.put(467,"9.45");
        myTemperatureTable.put(468,"9.55");
        myTemperatureTable.put(469,"9.64");
        myTemperatureTable.put(470,"9.73");
        myTemperatureTable.put(471,"9.82");
        myTemperatureTable.put(472,"9.91");
        myTemperatureTable.put(473,"10.00");
        // Keys 474 to 527 cover 10 to 15 in 54 keys, a step of 5/54 ≈ 0.0926. Key 475 gives 10 + 2
        // × 5/54 = 10.185, stored as "10.19". Key 500 is 27 keys past 473, exactly halfway, so 10
        // + 27 × 5/54 = 12.5, stored as "12.50".
        myTemperatureTable.put(474,"10.09");
        myTemperatureTable.put(475,"10.19");
        myTemperatureTable.put(476,"10.28");
        myTemperatureTable.put(477,"10.37");
        myTemperatureTable.put(478,"10.46");
        myTemperatureTable.put(479,"10.56");
        myTemperatureTable.put(480,"10.65");
        myTemperatureTable.put(481,"10.74");
        myTemperatureTable.put(482,"10.83");
        myTemperatureTable.put(483,"10.93");
        myTemperatureTable.put(484,"11.02");
        myTemperatureTable.put(485,"11.11");
        myTemperatureTable.put(486,"11.20");
        myTemperatureTable.put(487,"11.30");
        myTemperatureTable.put(488,"11.39");
        myTemperatureTable.put(489,"11.48");
        myTemperatureTable.put(490,"11.57");
        myTemperatureTable.put(491,"11.67");
        myTemperatureTable.put(492,"11.76");
        myTemperatureTable.put(493,"11.85");
        myTemperatureTable.put(494,"11.94");
        myTemperatureTable.put(495,"12.04");
        myTemperatureTable.put(496,"12.13");
        myTemperatureTable.put(497,"12.22");
        myTemperatureTable.put(498,"12.31");
        myTemperatureTable.put(499,"12.41");
        myTemperatureTable.put(500,"12.50");
        myTemperatureTable.put(501,"12.59");
        myTemperatureTable.put(502,"12.69");
        myTemperatureTable.put(503,"12.78");
        myTemperatureTable.put(504,"12.87");
        myTemperatureTable.put(505,"12.96");
        myTemperatureTable.put(506,"13.06");
        myTemperatureTable.put(507,"13.15");
        myTemperatureTable.put(508,"13.24");
        myTemperatureTable.put(509,"13.33");
        myTemperatureTable.put(510,"13.43");
        myTemperatureTable.put(511,"13.52");
        myTemperatureTable.put(512,"13.61");
        myTemperatureTable.put(513,"13.70");
        myTemperatureTable.put(514,"13.80");
        myTemperatureTable.put(515,"13.89");
        myTemperatureTable.put(516,"13.98");
        myTemperatureTable.put(517,"14.07");
        myTemperatureTable.put(518,"14.17");
        myTemperatureTable.put(519,"14.26");
        myTemperatureTable.put(520,"14.35");
        myTemperatureTable.put(521,"14.44");
        myTemperatureTable.put(522,"14.54");
        myTemperatureTable.put(523,"14.63");
        myTemperatureTable.put(524,"14.72");
        myTemperatureTable.put(525,"14.81");
        myTemperatureTable.put(526,"14.91");
        myTemperatureTable.put(527,"15.00");
        // Keys 528 to 594 cover 15 to 20 in 67 keys, which is the finest spacing in the table at
        // about 0.0746 per key. Key 560 is 33 keys past 527, so 15 + 33 × 5/67 = 17.463, stored as
        // "17.46". The piece ends on exactly "20.00" at key 594.
        myTemperatureTable.put(528,"15.07");
        myTemperatureTable.put(529,"15.15");
        myTemperatureTable.put(530,"15.22");
        myTemperatureTable.put(531,"15.30");
        myTemperatureTable.put(532,"15.37");
        myTemperatureTable.put(533,"15.45");
        myTemperatureTable.put(534,"15.52");
        myTemperatureTable.put(535,"15.60");
        myTemperatureTable.put(536,"15.67");
        myTemperatureTable.put(537,"15.75");
        myTemperatureTable.put(538,"15.82");
        myTemperatureTable.put(539,"15.90");
        myTemperatureTable.put(540,"15.97");
        myTemperatureTable.put(541,"16.04");
        myTemperatureTable.put(542,"16.12");
        myTemperatureTable.put(543,"16.19");
        myTemperatureTable.put(544,"16.27");
        myTemperatureTable.put(545,"16.34");
        myTemperatureTable.put(546,"16.42");
        myTemperatureTable.put(547,"16.49");
        myTemperatureTable.put(548,"16.57");
        myTemperatureTable.put(549,"16.64");
        myTemperatureTable.put(550,"16.72");
        myTemperatureTable.put(551,"16.79");
        myTemperatureTable.put(552,"16.87");
        myTemperatureTable.put(553,"16.94");
        myTemperatureTable.put(554,"17.01");
        myTemperatureTable.put(555,"17.09");
        myTemperatureTable.put(556,"17.16");
        myTemperatureTable.put(557,"17.24");
        myTemperatureTable.put(558,"17.31");
        myTemperatureTable.put(559,"17.39");
        myTemperatureTable.put(560,"17.46");
        myTemperatureTable.put(561,"17.54");
        myTemperatureTable.put(562,"17.61");
        myTemperatureTable.put(563,"17.69");
        myTemperatureTable.put(564,"17.76");
        myTemperatureTable.put(565,"17.84");
        myTemperatureTable.put(566,"17.91");
        myTemperatureTable.put(567,"17.99");
        myTemperatureTable.put(568,"18.06");
        myTemperatureTable.put(569,"18.13");
        myTemperatureTable.put(570,"18.21");
        myTemperatureTable.put(571,"18.28");
        myTemperatureTable.put(572,"18.36");
        myTemperatureTable.put(573,"18.43");
        myTemperatureTable.put(574,"18.51");
        myTemperatureTable.put(575,"18.58");
        myTemperatureTable.put(576,"18.66");
        myTemperatureTable.put(577,"18.73");
        myTemperatureTable.put(578,"18.81");
        myTemperatureTable.put(579,"18.88");
        myTemperatureTable.put(580,"18.96");
        myTemperatureTable.put(581,"19.03");
        myTemperatureTable.put(582,"19.10");
        myTemperatureTable.put(583,"19.18");
        myTemperatureTable.put(584,"19.25");
        myTemperatureTable.put(585,"19.33");
        myTemperatureTable.put(586,"19.40");
        myTemperatureTable.put(587,"19.48");
        myTemperatureTable.put(588,"19.55");
        myTemperatureTable.put(589,"19.63");
        myTemperatureTable.put(590,"19.70");
        myTemperatureTable.put(591,"19.78");
        myTemperatureTable.put(592,"19.85");
        myTemperatureTable.put(593,"19.93");
        myTemperatureTable.put(594,"20.00");
        // Keys 595 to 637 cover 20 to 25 in 43 keys, a step of 5/43 ≈ 0.1163, noticeably coarser
        // than the piece before. Key 600 gives 20 + 6 × 5/43 = 20.698, stored as "20.70". Key 620
        // gives 20 + 26 × 5/43 = 23.023, stored as "23.02".
        myTemperatureTable.put(595,"20.12");
        myTemperatureTable.put(596,"20.23");
        myTemperatureTable.put(597,"20.35");
        myTemperatureTable.put(598,"20.47");
        myTemperatureTable.put(599,"20.58");
        myTemperatureTable.put(600,"20.70");
        myTemperatureTable.put(601,"20.81");
        myTemperatureTable.put(602,"20.93");
        myTemperatureTable.put(603,"21.05");
        myTemperatureTable.put(604,"21.16");
        myTemperatureTable.put(605,"21.28");
        myTemperatureTable.put(606,"21.40");
        myTemperatureTable.put(607,"21.51");
        myTemperatureTable.put(608,"21.63");
        myTemperatureTable.put(609,"21.74");
        myTemperatureTable.put(610,"21.86");
        myTemperatureTable.put(611,"21.98");
        myTemperatureTable.put(612,"22.09");
        myTemperatureTable.put(613,"22.21");
        myTemperatureTable.put(614,"22.33");
        myTemperatureTable.put(615,"22.44");
        myTemperatureTable.put(616,"22.56");
        myTemperatureTable.put(617,"22.67");
        myTemperatureTable.put(618,"22.79");
        myTemperatureTable.put(619,"22.91");
        myTemperatureTable.put(620,"23.02");
        myTemperatureTable.put(621,"23.14");
        myTemperatureTable.put(622,"23.26");
        myTemperatureTable.put(623,"23.37");
        myTemperatureTable.put(624,"23.49");
        myTemperatureTable.put(625,"23.60");
        myTemperatureTable.put(626,"23.72");
        myTemperatureTable.put(627,"23.84");
        myTemperatureTable.put(628,"23.95");
        myTemperatureTable.put(629,"24.07");
        myTemperatureTable.put(630,"24.19");
        myTemperatureTable.put(631,"24.30");
        myTemperatureTable.put(632,"24.42");
        myTemperatureTable.put(633,"24.53");
        myTemperatureTable.put(634,"24.65");
        myTemperatureTable.put(635,"24.77");
        myTemperatureTable.put(636,"24.88");
        myTemperatureTable.put(637,"25.00");
        // Keys 638 to 686 cover 25 to 30 in 49 keys, a step of 5/49 ≈ 0.102. Key 660 is 23 keys
        // past 637, so 25 + 23 × 5/49 = 27.347, stored as "27.35".
        myTemperatureTable.put(638,"25.10");
        myTemperatureTable.put(639,"25.20");
        myTemperatureTable.put(640,"25.31");
        myTemperatureTable.put(641,"25.41");
        myTemperatureTable.put(642,"25.51");
        myTemperatureTable.put(643,"25.61");
        myTemperatureTable.put(644,"25.71");
        myTemperatureTable.put(645,"25.82");
        myTemperatureTable.put(646,"25.92");
        myTemperatureTable.put(647,"26.02");
        myTemperatureTable.put(648,"26.12");
        myTemperatureTable.put(649,"26.22");
        myTemperatureTable.put(650,"26.33");
        myTemperatureTable.put(651,"26.43");
        myTemperatureTable.put(652,"26.53");
        myTemperatureTable.put(653,"26.63");
        myTemperatureTable.put(654,"26.73");
        myTemperatureTable.put(655,"26.84");
        myTemperatureTable.put(656,"26.94");
        myTemperatureTable.put(657,"27.04");
        myTemperatureTable.put(658,"27.14");
        myTemperatureTable.put(659,"27.24");
        myTemperatureTable.put(660,"27.35");
        myTemperatureTable.put(661,"27.45");
        myTemperatureTable.put(662,"27.55");
        myTemperatureTable.put(663,"27.65");
        myTemperatureTable.put(664,"27.76");
        myTemperatureTable.put(665,"27.86");
        myTemperatureTable.put(666,"27.96");
        myTemperatureTable.put(667,"28.06");
        myTemperatureTable.put(668,"28.16");
        myTemperatureTable.put(669,"28.27");
        myTemperatureTable.put(670,"28.37");
        myTemperatureTable.put(671,"28.47");
        myTemperatureTable.put(672,"28.57");
        myTemperatureTable.put(673,"28.67");
        myTemperatureTable.put(674,"28.78");
        myTemperatureTable.put(675,"28.88");
        myTemperatureTable.put(676,"28.98");
        myTemperatureTable.put(677,"29.08");
        myTemperatureTable.put(678,"29.18");
        myTemperatureTable.put(679,"29.29");
        myTemperatureTable.put(680,"29.39");
        myTemperatureTable.put(681,"29.49");
        myTemperatureTable.put(682,"29.59");
        myTemperatureTable.put(683,"29.69");
        myTemperatureTable.put(684,"29.80");
        myTemperatureTable.put(685,"29.90");
        myTemperatureTable.put(686,"30.00");
        // Keys 687 to 720 cover 30 to 35 in 34 keys, a step of 5/34 ≈ 0.147. Key 700 gives 30 + 14
        // × 5/34 = 32.059, stored as "32.06". Key 703 sits halfway, at 30 + 17 × 5/34 = 32.5
        // exactly.
        myTemperatureTable.put(687,"30.15");
        myTemperatureTable.put(688,"30.29");
        myTemperatureTable.put(689,"30.44");
        myTemperatureTable.put(690,"30.59");
        myTemperatureTable.put(691,"30.74");
        myTemperatureTable.put(692,"30.88");
        myTemperatureTable.put(693,"31.03");
        myTemperatureTable.put(694,"31.18");
        myTemperatureTable.put(695,"31.32");
        myTemperatureTable.put(696,"31.47");
        myTemperatureTable.put(697,"31.62");
        myTemperatureTable.put(698,"31.76");
        myTemperatureTable.put(699,"31.91");
        myTemperatureTable.put(700,"32.06");
        myTemperatureTable.put(701,"32.21");
        myTemperatureTable.put(702,"32.35");
        myTemperatureTable.put(703,"32.50");
        myTemperatureTable.put(704,"32.65");
        myTemperatureTable.put(705,"32.79");
        myTemperatureTable.put(706,"32.94");
        myTemperatureTable.put(707,"33.09");
        myTemperatureTable.put(708,"33.24");
        myTemperatureTable.put(709,"33.38");
        myTemperatureTable.put(710,"33.53");
        myTemperatureTable.put(711,"33.68");
        myTemperatureTable.put(712,"33.82");
        myTemperatureTable.put(713,"33.97");
        myTemperatureTable.put(714,"34.12");
        myTemperatureTable.put(715,"34.26");
        myTemperatureTable.put(716,"34.41");
        myTemperatureTable.put(717,"34.56");
        myTemperatureTable.put(718,"34.71");
        myTemperatureTable.put(719,"34.85");
        myTemperatureTable.put(720,"35.00");
        // Keys 721 to 757 cover 35 to 40 in 37 keys, a step of 5/37 ≈ 0.135, so the spacing
        // narrows again after the previous piece. Key 740 gives 35 + 20 × 5/37 = 37.703, stored as
        // "37.70".
        myTemperatureTable.put(721,"35.14");
        myTemperatureTable.put(722,"35.27");
        myTemperatureTable.put(723,"35.41");
        myTemperatureTable.put(724,"35.54");
        myTemperatureTable.put(725,"35.68");
        myTemperatureTable.put(726,"35.81");
        myTemperatureTable.put(727,"35.95");
        myTemperatureTable.put(728,"36.08");
        myTemperatureTable.put(729,"36.22");
        myTemperatureTable.put(730,"36.35");
        myTemperatureTable.put(731,"36.49");
        myTemperatureTable.put(732,"36.62");
        myTemperatureTable.put(733,"36.76");
        myTemperatureTable.put(734,"36.89");
        myTemperatureTable.put(735,"37.03");
        myTemperatureTable.put(736,"37.16");
        myTemperatureTable.put(737,"37.30");
        myTemperatureTable.put(738,"37.43");
        myTemperatureTable.put(739,"37.57");
        myTemperatureTable.put(740,"37.70");
        myTemperatureTable.put(741,"37.84");
        myTemperatureTable.put(742,"37.97");
        myTemperatureTable.put(743,"38.11");
        myTemperatureTable.put(744,"38.24");
        myTemperatureTable.put(745,"38.38");
        myTemperatureTable.put(746,"38.51");
        myTemperatureTable.put(747,"38.65");
        myTemperatureTable.put(748,"38.78");
        myTemperatureTable.put(749,"38.92");
        myTemperatureTable.put(750,"39.05");
        myTemperatureTable.put(751,"39.19");
        myTemperatureTable.put(752,"39.32");
        myTemperatureTable.put(753,"39.46");
        myTemperatureTable.put(754,"39.59");
        myTemperatureTable.put(755,"39.73");
        myTemperatureTable.put(756,"39.86");
        myTemperatureTable.put(757,"40.00");
        // Keys 758 to 786 cover 40 to 45 in 29 keys, a step of 5/29 ≈ 0.172. Key 770 gives 40 + 13
        // × 5/29 = 42.241, stored as "42.24".
        myTemperatureTable.put(758,"40.17");
        myTemperatureTable.put(759,"40.34");
        myTemperatureTable.put(760,"40.52");
        myTemperatureTable.put(761,"40.69");
        myTemperatureTable.put(762,"40.86");
        myTemperatureTable.put(763,"41.03");
        myTemperatureTable.put(764,"41.21");
        myTemperatureTable.put(765,"41.38");
        myTemperatureTable.put(766,"41.55");
        myTemperatureTable.put(767,"41.72");
        myTemperatureTable.put(768,"41.90");
        myTemperatureTable.put(769,"42.07");
        myTemperatureTable.put(770,"42.24");
        myTemperatureTable.put(771,"42.41");
        myTemperatureTable.put(772,"42.59");
        myTemperatureTable.put(773,"42.76");
        myTemperatureTable.put(774,"42.93");
        myTemperatureTable.put(775,"43.10");
        myTemperatureTable.put(776,"43.28");
        myTemperatureTable.put(777,"43.45");
        myTemperatureTable.put(778,"43.62");
        myTemperatureTable.put(779,"43.79");
        myTemperatureTable.put(780,"43.97");
        myTemperatureTable.put(781,"44.14");
        myTemperatureTable.put(782,"44.31");
        myTemperatureTable.put(783,"44.48");
        myTemperatureTable.put(784,"44.66");
        myTemperatureTable.put(785,"44.83");
        myTemperatureTable.put(786,"45.00");
        // Keys 787 to 818 cover 45 to 50 in 32 keys, a step of exactly 5/32 = 0.15625. Key 790 is
        // 45 + 4 × 0.15625 = 45.625, rounded to "45.63". Key 802 is 45 + 16 × 0.15625 = 47.5,
        // stored as "47.50" with no rounding.
        myTemperatureTable.put(787,"45.16");
        myTemperatureTable.put(788,"45.31");
        myTemperatureTable.put(789,"45.47");
        myTemperatureTable.put(790,"45.63");
        myTemperatureTable.put(791,"45.78");
        myTemperatureTable.put(792,"45.94");
        myTemperatureTable.put(793,"46.09");
        myTemperatureTable.put(794,"46.25");
        myTemperatureTable.put(795,"46.41");
        myTemperatureTable.put(796,"46.56");
        myTemperatureTable.put(797,"46.72");
        myTemperatureTable.put(798,"46.88");
        myTemperatureTable.put(799,"47.03");
        myTemperatureTable.put(800,"47.19");
        myTemperatureTable.put(801,"47.34");
        myTemperatureTable.put(802,"47.50");
        myTemperatureTable.put(803,"47.66");
        myTemperatureTable.put(804,"47.81");
        myTemperatureTable.put(805,"47.97");
        myTemperatureTable.put(806,"48.13");
        myTemperatureTable.put(807,"48.28");
        myTemperatureTable.put(808,"48.44");
        myTemperatureTable.put(809,"48.59");
        myTemperatureTable.put(810,"48.75");
        myTemperatureTable.put(811,"48.91");
        myTemperatureTable.put(812,"49.06");
        myTemperatureTable.put(813,"49.22");
        myTemperatureTable.put(814,"49.38");
        myTemperatureTable.put(815,"49.53");
        myTemperatureTable.put(816,"49.69");
        myTemperatureTable.put(817,"49.84");
        myTemperatureTable.put(818,"50.00");
        // Keys 819 to 842 cover 50 to 55 in 24 keys, a step of 5/24 ≈ 0.2083. Key 820 gives 50 + 2
        // × 5/24 = 50.417, stored as "50.42". Key 830 gives 50 + 12 × 5/24 = 52.5, stored as
        // "52.50".
        myTemperatureTable.put(819,"50.21");
        myTemperatureTable.put(820,"50.42");
        myTemperatureTable.put(821,"50.63");
        myTemperatureTable.put(822,"50.83");
        myTemperatureTable.put(823,"51.04");
        myTemperatureTable.put(824,"51.25");
        myTemperatureTable.put(825,"51.46");
        myTemperatureTable.put(826,"51.67");
        myTemperatureTable.put(827,"51.88");
        myTemperatureTable.put(828,"52.08");
        myTemperatureTable.put(829,"52.29");
        myTemperatureTable.put(830,"52.50");
        myTemperatureTable.put(831,"52.71");
        myTemperatureTable.put(832,"52.92");
        myTemperatureTable.put(833,"53.13");
        myTemperatureTable.put(834,"53.33");
        myTemperatureTable.put(835,"53.54");
        myTemperatureTable.put(836,"53.75");
        myTemperatureTable.put(837,"53.96");
        myTemperatureTable.put(838,"54.17");
        myTemperatureTable.put(839,"54.38");
        myTemperatureTable.put(840,"54.58");
        myTemperatureTable.put(841,"54.79");
        myTemperatureTable.put(842,"55.00");
        // Keys 843 to 858 cover 55 to 60 in 16 keys, a step of 5/16 = 0.3125. Key 844 gives
        // 55.625, rounded to "55.63". Key 850 gives 55 + 8 × 0.3125 = 57.5, stored as "57.50".
        myTemperatureTable.put(843,"55.31");
        myTemperatureTable.put(844,"55.63");
        myTemperatureTable.put(845,"55.94");
        myTemperatureTable.put(846,"56.25");
        myTemperatureTable.put(847,"56.56");
        myTemperatureTable.put(848,"56.88");
        myTemperatureTable.put(849,"57.19");
        myTemperatureTable.put(850,"57.50");
        myTemperatureTable.put(851,"57.81");
        myTemperatureTable.put(852,"58.13");
        myTemperatureTable.put(853,"58.44");
        myTemperatureTable.put(854,"58.75");
        myTemperatureTable.put(855,"59.06");
        myTemperatureTable.put(856,"59.38");
        myTemperatureTable.put(857,"59.69");
        myTemperatureTable.put(858,"60.00");
        // Keys 859 to 872 cover 60 to 65 in 14 keys, a step of 5/14 ≈ 0.357. Key 865 is 7 keys
        // past 858, half of the piece, so it gives 62.5, stored as "62.50".
        myTemperatureTable.put(859,"60.36");
        myTemperatureTable.put(860,"60.71");
        myTemperatureTable.put(861,"61.07");
        myTemperatureTable.put(862,"61.43");
        myTemperatureTable.put(863,"61.79");
        myTemperatureTable.put(864,"62.14");
        myTemperatureTable.put(865,"62.50");
        myTemperatureTable.put(866,"62.86");
        myTemperatureTable.put(867,"63.21");
        myTemperatureTable.put(868,"63.57");
        myTemperatureTable.put(869,"63.93");
        myTemperatureTable.put(870,"64.29");
        myTemperatureTable.put(871,"64.64");
        myTemperatureTable.put(872,"65.00");
        // Keys 873 to 884 cover 65 to 70 in 12 keys, a step of 5/12 ≈ 0.4167. Key 876 gives 65 + 4
        // × 5/12 = 66.667, stored as "66.67".
        myTemperatureTable.put(873,"65.42");
        myTemperatureTable.put(874,"65.83");
        myTemperatureTable.put(875,"66.25");
        myTemperatureTable.put(876,"66.67");
        myTemperatureTable.put(877,"67.08");
        myTemperatureTable.put(878,"67.50");
        myTemperatureTable.put(879,"67.92");
        myTemperatureTable.put(880,"68.33");
        myTemperatureTable.put(881,"68.75");
        myTemperatureTable.put(882,"69.17");
        myTemperatureTable.put(883,"69.58");
        myTemperatureTable.put(884,"70.00");
        // Keys 885 to 897 cover 70 to 75 in 13 keys, a step of 5/13 ≈ 0.385. This piece has one
        // key more than 873 to 884, so its spacing is slightly finer even though it lies higher.
        // Key 888 gives 70 + 4 × 5/13 = 71.538, stored as "71.54".
        myTemperatureTable.put(885,"70.38");
        myTemperatureTable.put(886,"70.77");
        myTemperatureTable.put(887,"71.15");
        myTemperatureTable.put(888,"71.54");
        myTemperatureTable.put(889,"71.92");
        myTemperatureTable.put(890,"72.31");
        myTemperatureTable.put(891,"72.69");
        myTemperatureTable.put(892,"73.08");
        myTemperatureTable.put(893,"73.46");
        myTemperatureTable.put(894,"73.85");
        myTemperatureTable.put(895,"74.23");
        myTemperatureTable.put(896,"74.62");
        myTemperatureTable.put(897,"75.00");
        // Keys 898 to 917 span 10 units, from 75 to 85, in 20 keys, unlike the 5-unit pieces that
        // run from key 357 up to here. Each key adds exactly 0.50, so key 907, which is 10 keys
        // past 897, gives "80.00".
        myTemperatureTable.put(898,"75.50");
        myTemperatureTable.put(899,"76.00");
        myTemperatureTable.put(900,"76.50");
        myTemperatureTable.put(901,"77.00");
        myTemperatureTable.put(902,"77.50");
        myTemperatureTable.put(903,"78.00");
        myTemperatureTable.put(904,"78.50");
        myTemperatureTable.put(905,"79.00");
        myTemperatureTable.put(906,"79.50");
        myTemperatureTable.put(907,"80.00");
        myTemperatureTable.put(908,"80.50");
        myTemperatureTable.put(909,"81.00");
        myTemperatureTable.put(910,"81.50");
        myTemperatureTable.put(911,"82.00");
        myTemperatureTable.put(912,"82.50");
        myTemperatureTable.put(913,"83.00");
        myTemperatureTable.put(914,"83.50");
        myTemperatureTable.put(915,"84.00");
        myTemperatureTable.put(916,"84.50");
        // Key 917 reaches "85.00", the highest value in the table. It is the last key whose value
        // differs from the key below it.
        myTemperatureTable.put(917,"85.00");
        // Keys 918 through 1023 are clamped to "85.00", matching the "-40.00" run at the bottom. A
        // returned "85.00" only tells a caller that the key was at least 917.
        myTemperatureTable.put(918,"85.00");
        myTemperatureTable.put(919,"85.00");
        myTemperatureTable.put(920,"85.00");
        myTemperatureTable.put(921,"85.00");
        myTemperatureTable.put(922,"85.00");
        myTemperatureTable.put(923,"85.00");
        myTemperatureTable.put(924,"85.00");
        myTemperatureTable.put(925,"85.00");
        // As with the "-40.00" run, every entry in this clamp shares the one interned "85.00"
        // String object, so the 106 repeated puts add entries but no new string objects.
        myTemperatureTable.put(926,"85.00");
        myTemperatureTable.put(927,"85.00");
        myTemperatureTable.put(928,"85.00");
        myTemperatureTable.put(929,"85.00");
        myTemperatureTable.put(930,"85.00");
        myTemperatureTable.put(931,"85.00");
        myTemperatureTable.put(932,"85.00");
        myTemperatureTable.put(933,"85.00");
        myTemperatureTable.put(934,"85.00");
        myTemperatureTable.put(935,"85.00");
        myTemperatureTable.put(936,"85.00");
        myTemperatureTable.put(937,"85.00");
        myTemperatureTable.put(938,"85.00");
        myTemperatureTable.put(939,"85.00");
        myTemperatureTable.put(940,"85.00");
        myTemperatureTable.put(941,"85.00");
        myTemperatureTable.put(942,"85.00");
        myTemperatureTable.put(943,"85.00");
        myTemperatureTable.put(944,"85.00");
        myTemperatureTable.put(945,"85.00");
        myTemperatureTable.put(946,"85.00");
        myTemperatureTable.put(947,"85.00");
        myTemperatureTable.put(948,"85.00");
        myTemperatureTable.put(949,"85.00");
        myTemperatureTable.put(950,"85.00");
        myTemperatureTable.put(951,"85.00");
        myTemperatureTable.put(952,"85.00");
        myTemperatureTable.put(953,"85.00");
        myTemperatureTable.put(954,"85.00");
        myTemperatureTable.put(955,"85.00");
        myTemperatureTable.put(956,"85.00");
        myTemperatureTable.put(957,"85.00");
        myTemperatureTable.put(958,"85.00");
        myTemperatureTable.put(959,"85.00");
        myTemperatureTable.put(960,"85.00");
        myTemperatureTable.put(961,"85.00");
        myTemperatureTable.put(962,"85.00");
        myTemperatureTable.put(963,"85.00");
        myTemperatureTable.put(964,"85.00");
        myTemperatureTable.put(965,"85.00");
        // Because these keys are stored explicitly rather than left out, get never returns null
        // anywhere in 0 to 1023. Dropping any of them would turn those lookups into null results
        // instead of "85.00".
        myTemperatureTable.put(966,"85.00");
        myTemperatureTable.put(967,"85.00");
        myTemperatureTable.put(968,"85.00");
        myTemperatureTable.put(969,"85.00");
        myTemperatureTable.put(970,"85.00");
        myTemperatureTable.put(971,"85.00");
        myTemperatureTable.put(972,"85.00");
        myTemperatureTable.put(973,"85.00");
        myTemperatureTable.put(974,"85.00");
        myTemperatureTable.put(975,"85.00");
        myTemperatureTable.put(976,"85.00");
        myTemperatureTable.put(977,"85.00");
        myTemperatureTable.put(978,"85.00");
        myTemperatureTable.put(979,"85.00");
        myTemperatureTable.put(980,"85.00");
        myTemperatureTable.put(981,"85.00");
        myTemperatureTable.put(982,"85.00");
        myTemperatureTable.put(983,"85.00");
        myTemperatureTable.put(984,"85.00");
        myTemperatureTable.put(985,"85.00");
        myTemperatureTable.put(986,"85.00");
        myTemperatureTable.put(987,"85.00");
        myTemperatureTable.put(988,"85.00");
        myTemperatureTable.put(989,"85.00");
        myTemperatureTable.put(990,"85.00");
        myTemperatureTable.put(991,"85.00");
        myTemperatureTable.put(992,"85.00");
        myTemperatureTable.put(993,"85.00");
        myTemperatureTable.put(994,"85.00");
        myTemperatureTable.put(995,"85.00");
        myTemperatureTable.put(996,"85.00");
        myTemperatureTable.put(997,"85.00");
        myTemperatureTable.put(998,"85.00");
        myTemperatureTable.put(999,"85.00");
        myTemperatureTable.put(1000,"85.00");
        myTemperatureTable.put(1001,"85.00");
        myTemperatureTable.put(1002,"85.00");
        myTemperatureTable.put(1003,"85.00");
        myTemperatureTable.put(1004,"85.00");
        myTemperatureTable.put(1005,"85.00");
        myTemperatureTable.put(1006,"85.00");
        myTemperatureTable.put(1007,"85.00");
        myTemperatureTable.put(1008,"85.00");
        myTemperatureTable.put(1009,"85.00");
        myTemperatureTable.put(1010,"85.00");
        myTemperatureTable.put(1011,"85.00");
        myTemperatureTable.put(1012,"85.00");
        myTemperatureTable.put(1013,"85.00");
        myTemperatureTable.put(1014,"85.00");
        myTemperatureTable.put(1015,"85.00");
        myTemperatureTable.put(1016,"85.00");
        myTemperatureTable.put(1017,"85.00");
        myTemperatureTable.put(1018,"85.00");
        myTemperatureTable.put(1019,"85.00");
        myTemperatureTable.put(1020,"85.00");
        myTemperatureTable.put(1021,"85.00");
        myTemperatureTable.put(1022,"85.00");
        // Key 1023 is the last entry, so the table holds 1024 contiguous keys with no gaps. A get
        // for any key below 0 or above 1023 finds nothing and returns null, so callers must keep
        // keys in range or handle null. Values never decrease from key 0 to here. An edit to any
        // piece that starts and ends on its neighbouring anchor values keeps that ordering intact.
        myTemperatureTable.put(1023,"85.00");
    }
}
