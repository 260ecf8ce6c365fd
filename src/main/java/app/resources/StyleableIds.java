/*
 * Holds fixed numeric data and no behavior: 445 named int constants with values from 0 to 73,
 * followed by many int arrays whose elements sit either near 16.8 million or near 2.13 billion.
 * Nothing here reads or links the two groups; other code reaches each value through its static
 * field name. The int constants are compile-time constants that get copied into their readers.
 * Each array is one object, built when the class is initialized and shared by every reader. Values
 * repeat across constants and across arrays, so a number alone does not in general lead back to
 * one field.
 */
package app.resources;

/**
 * Abstract, with no declared constructor, so javac supplies a public no-argument one that only a
 * subclass can call, and new StyleableIds() is rejected at compile time. Every member is static,
 * so an instance would carry no state. Code reads the fields through the class name, or through a
 * subclass name, which resolves to the same fields.
 */
public abstract class StyleableIds {
	/**
	 * Each int field has a constant initializer, which makes it a constant variable in Java's
	 * sense. javac copies the number into every class that reads it, and such a read does not
	 * cause this class to be initialized. A changed value therefore reaches a caller only when
	 * that caller is recompiled; a caller compiled earlier keeps the old number.
	 */
	public static final int styleIndex001 = 3;
	public static final int styleIndex002 = 25;
	public static final int styleIndex003 = 16;
	public static final int styleIndex004 = 1;
	public static final int styleIndex005 = 10;
	public static final int styleIndex006 = 4;
	public static final int styleIndex007 = 6;
	/**
	 * Repeats the 3 of styleIndex001. Repeats like this run through the whole list, and 0 alone is
	 * held by more than forty fields. Two constants with equal values cannot both label cases in
	 * one switch, because duplicate case labels are a compile error. Turning a number back into a
	 * field name also yields several candidates.
	 */
	public static final int styleIndex008 = 3;
	public static final int styleIndex009 = 7;
	/**
	 * Values rise in interleaved runs rather than with the name suffix: 43 here, then 44 at
	 * styleIndex019, 45 at styleIndex028 and 46 at styleIndex037. A separate run 25, 26, 27 starts
	 * at styleIndex002, 012 and 021. Neither the order of the suffixes nor arithmetic on them
	 * predicts a value, so look each field up by name.
	 */
	public static final int styleIndex010 = 43;
	public static final int styleIndex011 = 4;
	public static final int styleIndex012 = 26;
	public static final int styleIndex013 = 17;
	public static final int styleIndex014 = 11;
	public static final int styleIndex015 = 6;
	public static final int styleIndex016 = 7;
	public static final int styleIndex017 = 4;
	public static final int styleIndex018 = 8;
	public static final int styleIndex019 = 44;
	public static final int styleIndex020 = 5;
	public static final int styleIndex021 = 27;
	public static final int styleIndex022 = 18;
	public static final int styleIndex023 = 12;
	public static final int styleIndex024 = 7;
	public static final int styleIndex025 = 8;
	public static final int styleIndex026 = 5;
	public static final int styleIndex027 = 9;
	public static final int styleIndex028 = 45;
	public static final int styleIndex029 = 6;
	public static final int styleIndex030 = 28;
	public static final int styleIndex031 = 19;
	public static final int styleIndex032 = 13;
	public static final int styleIndex033 = 8;
	public static final int styleIndex034 = 9;
	public static final int styleIndex035 = 6;
	public static final int styleIndex036 = 10;
	public static final int styleIndex037 = 46;
	public static final int styleIndex038 = 7;
	public static final int styleIndex039 = 29;
	public static final int styleIndex040 = 20;
	public static final int styleIndex041 = 0;
	public static final int styleIndex042 = 14;
	public static final int styleIndex043 = 9;
	public static final int styleIndex044 = 10;
	public static final int styleIndex045 = 7;
	public static final int styleIndex046 = 12;
	public static final int styleIndex047 = 47;
	public static final int styleIndex048 = 8;
	public static final int styleIndex049 = 30;
	public static final int styleIndex050 = 21;
	public static final int styleIndex051 = 1;
	public static final int styleIndex052 = 15;
	public static final int styleIndex053 = 10;
	public static final int styleIndex054 = 11;
	public static final int styleIndex055 = 8;
	public static final int styleIndex056 = 14;
	public static final int styleIndex057 = 48;
	public static final int styleIndex058 = 0;
	public static final int styleIndex059 = 9;
	public static final int styleIndex060 = 31;
	public static final int styleIndex061 = 22;
	public static final int styleIndex062 = 2;
	public static final int styleIndex063 = 16;
	public static final int styleIndex064 = 12;
	public static final int styleIndex065 = 9;
	public static final int styleIndex066 = 49;
	public static final int styleIndex067 = 1;
	public static final int styleIndex068 = 10;
	public static final int styleIndex069 = 32;
	public static final int styleIndex070 = 23;
	public static final int styleIndex071 = 19;
	public static final int styleIndex072 = 13;
	public static final int styleIndex073 = 0;
	public static final int styleIndex074 = 50;
	public static final int styleIndex075 = 2;
	public static final int styleIndex076 = 11;
	public static final int styleIndex077 = 33;
	public static final int styleIndex078 = 20;
	public static final int styleIndex079 = 14;
	public static final int styleIndex080 = 51;
	public static final int styleIndex081 = 3;
	public static final int styleIndex082 = 12;
	public static final int styleIndex083 = 34;
	public static final int styleIndex084 = 0;
	public static final int styleIndex085 = 21;
	public static final int styleIndex086 = 0;
	public static final int styleIndex087 = 15;
	public static final int styleIndex088 = 0;
	public static final int styleIndex089 = 52;
	public static final int styleIndex090 = 4;
	public static final int styleIndex091 = 13;
	public static final int styleIndex092 = 35;
	public static final int styleIndex093 = 1;
	public static final int styleIndex094 = 1;
	public static final int styleIndex095 = 1;
	public static final int styleIndex096 = 53;
	public static final int styleIndex097 = 5;
	public static final int styleIndex098 = 14;
	public static final int styleIndex099 = 36;
	public static final int styleIndex100 = 0;
	public static final int styleIndex101 = 2;
	public static final int styleIndex102 = 54;
	public static final int styleIndex103 = 6;
	public static final int styleIndex104 = 15;
	public static final int styleIndex105 = 37;
	public static final int styleIndex106 = 1;
	public static final int styleIndex107 = 0;
	public static final int styleIndex108 = 3;
	public static final int styleIndex109 = 55;
	public static final int styleIndex110 = 7;
	public static final int styleIndex111 = 16;
	/**
	 * Continues the run begun by styleIndex002: 25 up through 37 at styleIndex105, then 39 here,
	 * 40 at styleIndex119 and 41 at styleIndex126. The value 38 is held much further down, by
	 * styleIndex406. A search for a field by value must therefore scan the whole list rather than
	 * stop at the end of one run.
	 */
	public static final int styleIndex112 = 39;
	public static final int styleIndex113 = 2;
	public static final int styleIndex114 = 1;
	public static final int styleIndex115 = 4;
	public static final int styleIndex116 = 56;
	public static final int styleIndex117 = 8;
	public static final int styleIndex118 = 17;
	public static final int styleIndex119 = 40;
	public static final int styleIndex120 = 3;
	public static final int styleIndex121 = 0;
	public static final int styleIndex122 = 5;
	public static final int styleIndex123 = 57;
	public static final int styleIndex124 = 9;
	public static final int styleIndex125 = 18;
	public static final int styleIndex126 = 41;
	public static final int styleIndex127 = 6;
	public static final int styleIndex128 = 58;
	public static final int styleIndex129 = 10;
	public static final int styleIndex130 = 19;
	public static final int styleIndex131 = 1;
	public static final int styleIndex132 = 0;
	public static final int styleIndex133 = 7;
	public static final int styleIndex134 = 59;
	public static final int styleIndex135 = 11;
	public static final int styleIndex136 = 20;
	public static final int styleIndex137 = 0;
	public static final int styleIndex138 = 2;
	public static final int styleIndex139 = 1;
	public static final int styleIndex140 = 0;
	public static final int styleIndex141 = 8;
	public static final int styleIndex142 = 60;
	public static final int styleIndex143 = 12;
	public static final int styleIndex144 = 21;
	public static final int styleIndex145 = 1;
	public static final int styleIndex146 = 3;
	public static final int styleIndex147 = 2;
	public static final int styleIndex148 = 0;
	public static final int styleIndex149 = 1;
	public static final int styleIndex150 = 9;
	public static final int styleIndex151 = 61;
	public static final int styleIndex152 = 13;
	public static final int styleIndex153 = 23;
	public static final int styleIndex154 = 2;
	public static final int styleIndex155 = 4;
	public static final int styleIndex156 = 2;
	public static final int styleIndex157 = 10;
	/**
	 * The run that reached 60 at styleIndex142 and 61 at styleIndex151 continues with 64 here. It
	 * then adds one every seven to nine fields: 65 at styleIndex165, 66 at styleIndex172, and so
	 * on up to 73 at styleIndex232.
	 */
	public static final int styleIndex158 = 64;
	public static final int styleIndex159 = 14;
	public static final int styleIndex160 = 3;
	public static final int styleIndex161 = 5;
	public static final int styleIndex162 = 0;
	public static final int styleIndex163 = 3;
	public static final int styleIndex164 = 11;
	public static final int styleIndex165 = 65;
	public static final int styleIndex166 = 15;
	public static final int styleIndex167 = 4;
	public static final int styleIndex168 = 7;
	public static final int styleIndex169 = 1;
	public static final int styleIndex170 = 4;
	public static final int styleIndex171 = 12;
	public static final int styleIndex172 = 66;
	public static final int styleIndex173 = 16;
	public static final int styleIndex174 = 5;
	public static final int styleIndex175 = 0;
	public static final int styleIndex176 = 8;
	public static final int styleIndex177 = 2;
	public static final int styleIndex178 = 0;
	public static final int styleIndex179 = 5;
	public static final int styleIndex180 = 13;
	public static final int styleIndex181 = 67;
	public static final int styleIndex182 = 17;
	public static final int styleIndex183 = 3;
	public static final int styleIndex184 = 6;
	public static final int styleIndex185 = 0;
	public static final int styleIndex186 = 1;
	public static final int styleIndex187 = 9;
	public static final int styleIndex188 = 6;
	public static final int styleIndex189 = 14;
	public static final int styleIndex190 = 68;
	public static final int styleIndex191 = 18;
	public static final int styleIndex192 = 2;
	public static final int styleIndex193 = 2;
	public static final int styleIndex194 = 10;
	public static final int styleIndex195 = 7;
	public static final int styleIndex196 = 15;
	public static final int styleIndex197 = 69;
	public static final int styleIndex198 = 19;
	public static final int styleIndex199 = 0;
	public static final int styleIndex200 = 0;
	public static final int styleIndex201 = 3;
	public static final int styleIndex202 = 0;
	public static final int styleIndex203 = 0;
	public static final int styleIndex204 = 8;
	public static final int styleIndex205 = 16;
	public static final int styleIndex206 = 70;
	public static final int styleIndex207 = 20;
	public static final int styleIndex208 = 1;
	public static final int styleIndex209 = 4;
	public static final int styleIndex210 = 0;
	public static final int styleIndex211 = 1;
	public static final int styleIndex212 = 9;
	public static final int styleIndex213 = 17;
	public static final int styleIndex214 = 71;
	public static final int styleIndex215 = 21;
	public static final int styleIndex216 = 2;
	public static final int styleIndex217 = 5;
	public static final int styleIndex218 = 0;
	public static final int styleIndex219 = 1;
	public static final int styleIndex220 = 2;
	public static final int styleIndex221 = 10;
	public static final int styleIndex222 = 18;
	public static final int styleIndex223 = 72;
	public static final int styleIndex224 = 22;
	public static final int styleIndex225 = 0;
	public static final int styleIndex226 = 6;
	public static final int styleIndex227 = 1;
	public static final int styleIndex228 = 2;
	public static final int styleIndex229 = 3;
	public static final int styleIndex230 = 11;
	public static final int styleIndex231 = 19;
	/**
	 * 73 is the largest value of any int constant here and 0 is the smallest, so every one fits a
	 * zero-based range of 74 slots. A table indexed by these numbers needs at least 74 entries,
	 * and any new value above 73 raises that requirement.
	 */
	public static final int styleIndex232 = 73;
	public static final int styleIndex233 = 23;
	public static final int styleIndex234 = 1;
	public static final int styleIndex235 = 0;
	public static final int styleIndex236 = 2;
	public static final int styleIndex237 = 3;
	public static final int styleIndex238 = 4;
	public static final int styleIndex239 = 0;
	public static final int styleIndex240 = 12;
	public static final int styleIndex241 = 20;
	public static final int styleIndex242 = 24;
	public static final int styleIndex243 = 3;
	public static final int styleIndex244 = 1;
	public static final int styleIndex245 = 0;
	public static final int styleIndex246 = 3;
	public static final int styleIndex247 = 4;
	public static final int styleIndex248 = 1;
	public static final int styleIndex249 = 13;
	public static final int styleIndex250 = 21;
	public static final int styleIndex251 = 0;
	public static final int styleIndex252 = 25;
	public static final int styleIndex253 = 4;
	public static final int styleIndex254 = 1;
	public static final int styleIndex255 = 4;
	public static final int styleIndex256 = 5;
	public static final int styleIndex257 = 2;
	public static final int styleIndex258 = 14;
	public static final int styleIndex259 = 22;
	public static final int styleIndex260 = 1;
	public static final int styleIndex261 = 26;
	public static final int styleIndex262 = 5;
	public static final int styleIndex263 = 0;
	public static final int styleIndex264 = 6;
	public static final int styleIndex265 = 3;
	public static final int styleIndex266 = 15;
	public static final int styleIndex267 = 23;
	public static final int styleIndex268 = 2;
	public static final int styleIndex269 = 6;
	public static final int styleIndex270 = 1;
	public static final int styleIndex271 = 0;
	public static final int styleIndex272 = 7;
	public static final int styleIndex273 = 4;
	public static final int styleIndex274 = 16;
	public static final int styleIndex275 = 24;
	public static final int styleIndex276 = 1;
	public static final int styleIndex277 = 7;
	public static final int styleIndex278 = 2;
	public static final int styleIndex279 = 1;
	public static final int styleIndex280 = 0;
	public static final int styleIndex281 = 8;
	public static final int styleIndex282 = 5;
	public static final int styleIndex283 = 17;
	public static final int styleIndex284 = 25;
	public static final int styleIndex285 = 2;
	public static final int styleIndex286 = 8;
	public static final int styleIndex287 = 2;
	public static final int styleIndex288 = 1;
	public static final int styleIndex289 = 9;
	public static final int styleIndex290 = 6;
	public static final int styleIndex291 = 18;
	public static final int styleIndex292 = 26;
	public static final int styleIndex293 = 3;
	public static final int styleIndex294 = 9;
	public static final int styleIndex295 = 0;
	public static final int styleIndex296 = 3;
	public static final int styleIndex297 = 2;
	public static final int styleIndex298 = 7;
	public static final int styleIndex299 = 19;
	/**
	 * Part of a late run: 23 at styleIndex267, 24 at 275, 25 at 284, 26 at 292, 27 here, then one
	 * more roughly every ten fields up to 42 at styleIndex445. Other runs interleave with it, such
	 * as 10 at styleIndex303, 11 at 313 and 12 at 323. Neighbours in the source are therefore not
	 * neighbours in value.
	 */
	public static final int styleIndex300 = 27;
	public static final int styleIndex301 = 0;
	public static final int styleIndex302 = 4;
	public static final int styleIndex303 = 10;
	public static final int styleIndex304 = 1;
	public static final int styleIndex305 = 4;
	public static final int styleIndex306 = 3;
	public static final int styleIndex307 = 0;
	public static final int styleIndex308 = 8;
	public static final int styleIndex309 = 20;
	public static final int styleIndex310 = 28;
	public static final int styleIndex311 = 1;
	public static final int styleIndex312 = 5;
	public static final int styleIndex313 = 11;
	public static final int styleIndex314 = 2;
	public static final int styleIndex315 = 5;
	public static final int styleIndex316 = 4;
	public static final int styleIndex317 = 1;
	public static final int styleIndex318 = 9;
	public static final int styleIndex319 = 21;
	public static final int styleIndex320 = 29;
	public static final int styleIndex321 = 2;
	public static final int styleIndex322 = 6;
	public static final int styleIndex323 = 12;
	public static final int styleIndex324 = 3;
	public static final int styleIndex325 = 6;
	public static final int styleIndex326 = 5;
	public static final int styleIndex327 = 2;
	public static final int styleIndex328 = 22;
	public static final int styleIndex329 = 30;
	public static final int styleIndex330 = 3;
	public static final int styleIndex331 = 7;
	public static final int styleIndex332 = 13;
	public static final int styleIndex333 = 4;
	public static final int styleIndex334 = 7;
	public static final int styleIndex335 = 6;
	public static final int styleIndex336 = 3;
	public static final int styleIndex337 = 0;
	public static final int styleIndex338 = 23;
	public static final int styleIndex339 = 31;
	public static final int styleIndex340 = 4;
	public static final int styleIndex341 = 8;
	public static final int styleIndex342 = 14;
	public static final int styleIndex343 = 5;
	public static final int styleIndex344 = 8;
	public static final int styleIndex345 = 4;
	public static final int styleIndex346 = 1;
	public static final int styleIndex347 = 2;
	public static final int styleIndex348 = 24;
	public static final int styleIndex349 = 32;
	public static final int styleIndex350 = 5;
	public static final int styleIndex351 = 9;
	public static final int styleIndex352 = 15;
	public static final int styleIndex353 = 6;
	public static final int styleIndex354 = 9;
	public static final int styleIndex355 = 0;
	public static final int styleIndex356 = 5;
	public static final int styleIndex357 = 2;
	public static final int styleIndex358 = 3;
	public static final int styleIndex359 = 25;
	public static final int styleIndex360 = 33;
	public static final int styleIndex361 = 6;
	public static final int styleIndex362 = 16;
	public static final int styleIndex363 = 7;
	public static final int styleIndex364 = 10;
	public static final int styleIndex365 = 1;
	public static final int styleIndex366 = 6;
	public static final int styleIndex367 = 3;
	public static final int styleIndex368 = 4;
	public static final int styleIndex369 = 26;
	public static final int styleIndex370 = 34;
	public static final int styleIndex371 = 7;
	public static final int styleIndex372 = 17;
	public static final int styleIndex373 = 8;
	public static final int styleIndex374 = 11;
	public static final int styleIndex375 = 2;
	public static final int styleIndex376 = 7;
	public static final int styleIndex377 = 4;
	public static final int styleIndex378 = 5;
	public static final int styleIndex379 = 35;
	public static final int styleIndex380 = 8;
	public static final int styleIndex381 = 0;
	public static final int styleIndex382 = 18;
	public static final int styleIndex383 = 9;
	public static final int styleIndex384 = 12;
	public static final int styleIndex385 = 3;
	public static final int styleIndex386 = 11;
	public static final int styleIndex387 = 6;
	public static final int styleIndex388 = 0;
	public static final int styleIndex389 = 36;
	public static final int styleIndex390 = 1;
	public static final int styleIndex391 = 19;
	public static final int styleIndex392 = 10;
	public static final int styleIndex393 = 15;
	public static final int styleIndex394 = 4;
	public static final int styleIndex395 = 12;
	public static final int styleIndex396 = 0;
	public static final int styleIndex397 = 1;
	public static final int styleIndex398 = 37;
	public static final int styleIndex399 = 2;
	public static final int styleIndex400 = 20;
	public static final int styleIndex401 = 11;
	public static final int styleIndex402 = 16;
	public static final int styleIndex403 = 5;
	public static final int styleIndex404 = 1;
	public static final int styleIndex405 = 2;
	public static final int styleIndex406 = 38;
	public static final int styleIndex407 = 0;
	public static final int styleIndex408 = 21;
	public static final int styleIndex409 = 12;
	public static final int styleIndex410 = 6;
	public static final int styleIndex411 = 0;
	public static final int styleIndex412 = 2;
	public static final int styleIndex413 = 3;
	public static final int styleIndex414 = 39;
	public static final int styleIndex415 = 1;
	public static final int styleIndex416 = 0;
	public static final int styleIndex417 = 22;
	public static final int styleIndex418 = 13;
	public static final int styleIndex419 = 0;
	public static final int styleIndex420 = 7;
	public static final int styleIndex421 = 1;
	public static final int styleIndex422 = 3;
	public static final int styleIndex423 = 0;
	public static final int styleIndex424 = 4;
	public static final int styleIndex425 = 40;
	public static final int styleIndex426 = 2;
	public static final int styleIndex427 = 1;
	public static final int styleIndex428 = 23;
	public static final int styleIndex429 = 14;
	public static final int styleIndex430 = 8;
	public static final int styleIndex431 = 2;
	public static final int styleIndex432 = 4;
	public static final int styleIndex433 = 1;
	public static final int styleIndex434 = 5;
	public static final int styleIndex435 = 41;
	public static final int styleIndex436 = 2;
	public static final int styleIndex437 = 24;
	public static final int styleIndex438 = 15;
	public static final int styleIndex439 = 0;
	public static final int styleIndex440 = 9;
	public static final int styleIndex441 = 3;
	public static final int styleIndex442 = 5;
	public static final int styleIndex443 = 2;
	public static final int styleIndex444 = 6;
	/**
	 * The final int constant. Its 42 ends the run 37, 38, 39, 40, 41 held by styleIndex398, 406,
	 * 414, 425 and 435, so renumbering any field in that run shifts nothing else automatically;
	 * each value stands on its own literal.
	 */
	public static final int styleIndex445 = 42;
	/**
	 * First array field. Array fields are not constant variables: a reader loads the reference at
	 * run time, which triggers class initialization, and the initializers then run in source
	 * order, each creating one new array. Its 29 elements are in ascending order, from 2130968700
	 * at position 0 to 2130969843 at position 28. Even values as large as 2130969912, in
	 * attrGroup19, stay below Integer.MAX_VALUE (2147483647), so every literal compiles as an int
	 * without a long suffix.
	 */
	public static final int[] attrsGroupA = {
		2130968700, 2130968707, 2130968708, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946,
		2130968947, 2130968988, 2130969007, 2130969008, 2130969052, 2130969197, 2130969205, 2130969211,
		2130969212, 2130969216, 2130969229, 2130969252, 2130969383, 2130969525, 2130969573, 2130969581,
		2130969582, 2130969702, 2130969706, 2130969829, 2130969843
	};
	/**
	 * One element, so position 0 is the only valid one, and reading position 1 throws
	 * ArrayIndexOutOfBoundsException. Its value 16842931 also opens trackAttrs, navigationAttrs
	 * and attrGroup11, so the number is shared data, not a key unique to this field.
	 */
	public static final int[] themeAttrs = {
		16842931
	};
	/**
	 * Single element 16843071, which also appears in toolbarAttrs, layoutAttrs, marginAttrs,
	 * textAttrs, materialAttrs and attrGroup66. It sits at a different position in each of them,
	 * for example position 0 in toolbarAttrs but position 11 in layoutAttrs.
	 */
	public static final int[] colorAttrs = {
		16843071
	};
	/**
	 * Zero-length array: its length is 0, a for-each loop over it runs no iterations, and any
	 * index access throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] emptyAttrs = {
	};
	/**
	 * Every element except 2130968844 also appears in attrsGroupA, and both arrays are ascending,
	 * so the shared values keep the same relative order. Their positions still differ: 2130969843
	 * is at position 5 here and at position 28 there.
	 */
	public static final int[] buttonAttrs = {
		2130968700, 2130968707, 2130968844, 2130969197, 2130969706, 2130969843
	};
	public static final int[] checkboxAttrs = {
		2130969086, 2130969236
	};
	/**
	 * Puts its one smaller-magnitude element, 16842994, ahead of seven larger ones, the same
	 * arrangement seen in listAttrs, scrollAttrs and toolbarAttrs. 16842994 also sits at position
	 * 1 of both attrGroup61 and attrGroup73.
	 */
	public static final int[] dialogAttrs = {
		16842994, 2130968773, 2130968776, 2130969372, 2130969373, 2130969518, 2130969643, 2130969651
	};
	/**
	 * Holds exactly the same six values, in the same order, as attrGroup57, but the two fields are
	 * separate arrays. Writing an element through one leaves the other as it is, == between them
	 * is false, and Arrays.equals on them is true.
	 */
	public static final int[] editTextAttrs = {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};
	/**
	 * Its second value, 16843161, is the whole content of attrGroup58 and the first element of
	 * imageAttrs. Its first value, 16842960, opens attrGroup56, attrGroup68 and attrGroup73 and
	 * sits at position 1 of layoutAttrs.
	 */
	public static final int[] gridAttrs = {
		16842960, 16843161
	};
	public static final int[] imageAttrs = {
		16843161, 16843849, 16843850, 16843851
	};
	/**
	 * Nine elements: three of the smaller magnitude, then six of the larger. 2130969052, at
	 * position 3 here, is the single element of shapeAttrs and recurs in many other arrays, always
	 * at that array's own position (position 1 in strokeAttrs, for example).
	 */
	public static final int[] listAttrs = {
		16842964, 16843919, 16844096, 2130969052, 2130969087, 2130969361, 2130969362, 2130969363,
		2130969689
	};
	public static final int[] menuAttrs = {
		2130969680, 2130969681, 2130969685, 2130969686
	};
	public static final int[] navAttrs = {
		2130969355, 2130969356, 2130969357
	};
	/**
	 * Another empty array, distinct from emptyAttrs even though both have no content. An identity
	 * test between them is false; checking length == 0 is how code can tell that either holds
	 * nothing.
	 */
	public static final int[] emptyAttrs2 = {
	};
	public static final int[] popupAttrs = {
		16843033, 2130969666, 2130969826, 2130969827
	};
	public static final int[] progressAttrs = {
		16843074, 2130969820, 2130969821, 2130969822
	};
	/**
	 * All seven elements are of the smaller magnitude. 16842804, at position 0, also opens
	 * scrollAttrs, chipAttrs, attrGroup28, attrGroup47, attrGroup48, attrGroup64 and attrGroup66.
	 */
	public static final int[] ratingAttrs = {
		16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
	};
	/**
	 * Twenty-two elements. Of its last six, 2130969165, 2130969174, 2130969749 and 2130969798 also
	 * form the last four elements of attrGroup62, so a change to that tail here does not carry
	 * over to attrGroup62.
	 */
	public static final int[] scrollAttrs = {
		16842804, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130969032, 2130969033,
		2130969034, 2130969035, 2130969037, 2130969038, 2130969039, 2130969040, 2130969056, 2130969120,
		2130969165, 2130969174, 2130969281, 2130969365, 2130969749, 2130969798
	};
	/**
	 * 127 elements, so valid positions run 0 to 126. After the two smaller-magnitude values, the
	 * next thirteen are consecutive, 2130968576 through 2130968588 at positions 2 through 14. The
	 * whole array is ascending, so Arrays.binarySearch can find a value in at most seven probes
	 * (2^7 = 128 ≥ 127). An element inserted out of order would make such a search return wrong
	 * results.
	 */
	public static final int[] searchAttrs = {
		16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
		2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
		2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
		2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
		2130968607, 2130968608, 2130968613, 2130968663, 2130968664, 2130968665, 2130968666, 2130968684,
		2130968745, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968778, 2130968779,
		2130968796, 2130968807, 2130968857, 2130968858, 2130968859, 2130968861, 2130968862, 2130968863,
		2130968864, 2130968889, 2130968891, 2130968913, 2130968957, 2130969004, 2130969005, 2130969006,
		2130969013, 2130969018, 2130969045, 2130969046, 2130969049, 2130969050, 2130969051, 2130969211,
		2130969227, 2130969368, 2130969369, 2130969370, 2130969371, 2130969374, 2130969375, 2130969376,
		2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969551, 2130969552,
		2130969553, 2130969572, 2130969574, 2130969587, 2130969589, 2130969590, 2130969591, 2130969612,
		2130969613, 2130969614, 2130969615, 2130969662, 2130969663, 2130969714, 2130969772, 2130969774,
		2130969775, 2130969776, 2130969778, 2130969779, 2130969780, 2130969781, 2130969787, 2130969788,
		2130969846, 2130969847, 2130969849, 2130969850, 2130969886, 2130969896, 2130969897, 2130969898,
		2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905
	};
	/**
	 * Twenty-seven elements, sixteen of them in the stretch 2130968711 to 2130968727, where
	 * 2130968716 does not occur. For a value v from 2130968711 to 2130968715 the position is v −
	 * 2130968709; from 2130968717 on it is v − 2130968710. For example, 2130968720 is at position
	 * 10.
	 */
	public static final int[] seekBarAttrs = {
		2130968683, 2130968701, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968717,
		2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725,
		2130968726, 2130968727, 2130969213, 2130969214, 2130969280, 2130969443, 2130969448, 2130969531,
		2130969533, 2130969884, 2130969885
	};
	public static final int[] spinnerAttrs = {
		16843065, 2130969202, 2130969230, 2130969235, 2130969457, 2130969632, 2130969634, 2130969858,
		2130969861, 2130969868
	};
	/**
	 * Seventeen elements, including the consecutive block 2130969105 through 2130969111 at
	 * positions 3 to 9. Its 2130969543, 2130969545 and 2130969546 also occur in
	 * textAppearanceAttrs and attrGroup10.
	 */
	public static final int[] switchAttrs = {
		2130968617, 2130968709, 2130969052, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
		2130969110, 2130969111, 2130969206, 2130969453, 2130969524, 2130969543, 2130969545, 2130969546,
		2130969597
	};
	public static final int[] tabAttrs = {
		16843072, 2130968933, 2130969246, 2130969619, 2130969627
	};
	/**
	 * Twenty-four elements. Its first five, from 16843039 to 2130968734, are also the first five
	 * of attrGroup51. It holds seven of attrGroup10's eight values; only 2130969548 is absent
	 * here.
	 */
	public static final int[] textAppearanceAttrs = {
		16843039, 16843040, 16843840, 2130968709, 2130968734, 2130968735, 2130968736, 2130968737,
		2130968738, 2130968740, 2130968741, 2130968742, 2130968743, 2130969191, 2130969388, 2130969389,
		2130969390, 2130969543, 2130969545, 2130969546, 2130969550, 2130969619, 2130969627, 2130969631
	};
	public static final int[] viewAttrs = {
		2130968669
	};
	public static final int[] windowAttrs = {
		2130969586, 2130969630
	};
	/**
	 * Starts with the adjacent pair 16843071, 16843072, which also occurs in layoutAttrs,
	 * marginAttrs, textAttrs and attrGroup66. Its 2130968948, 949, 951, 952 and 954 also sit in
	 * attrGroup50, where 2130968950 and 2130968953 fill the gaps between them, so positions differ
	 * between the two arrays.
	 */
	public static final int[] toolbarAttrs = {
		16843071, 16843072, 2130968782, 2130968783, 2130968784, 2130968786, 2130968787, 2130968788,
		2130968948, 2130968949, 2130968951, 2130968952, 2130968954
	};
	public static final int[] attrGroup01 = {
		2130968790
	};
	public static final int[] badgeAttrs = {
		16843016, 2130968793, 2130968794, 2130968795
	};
	/**
	 * Forty-two elements, with seven smaller-magnitude values first and the largest value,
	 * 2130969799, last. The pair 2130969619, 2130969627 sits adjacent near the end, as it does in
	 * several other arrays.
	 */
	public static final int[] chipAttrs = {
		16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968799, 2130968800,
		2130968804, 2130968805, 2130968808, 2130968809, 2130968810, 2130968812, 2130968813, 2130968814,
		2130968815, 2130968816, 2130968817, 2130968818, 2130968823, 2130968824, 2130968825, 2130968827,
		2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130969075,
		2130969203, 2130969217, 2130969221, 2130969601, 2130969619, 2130969627, 2130969640, 2130969789,
		2130969799
	};
	/**
	 * 2130969617 and 2130969653 also appear in attrGroup18, at positions 2 and 3 there but
	 * positions 4 and 6 here.
	 */
	public static final int[] cardAttrs = {
		2130968798, 2130968819, 2130968820, 2130968821, 2130969617, 2130969652, 2130969653
	};
	public static final int[] drawerAttrs = {
		2130969231, 2130969233, 2130969234
	};
	public static final int[] fabAttrs = {
		2130968833, 2130968836
	};
	public static final int[] sliderAttrs = {
		2130968834, 2130969421, 2130969618
	};
	public static final int[] tooltipAttrs = {
		2130968848, 2130968849, 2130968850, 2130968955, 2130969089, 2130969090, 2130969091, 2130969092,
		2130969093, 2130969094, 2130969095, 2130969096, 2130969104, 2130969176, 2130969447, 2130969606,
		2130969608, 2130969690, 2130969829, 2130969831, 2130969832, 2130969839, 2130969842, 2130969845
	};
	public static final int[] expandableAttrs = {
		2130969291, 2130969292
	};
	/**
	 * 16843173, at position 0, also opens minMaxAttrs and sits at position 2 of radioAttrs.
	 * 16843551, at position 1, opens elevationAttrs, insetAttrs and tintAttrs.
	 */
	public static final int[] fontAttrs = {
		16843173, 16843551, 16844359, 2130968670, 2130969276
	};
	public static final int[] inputAttrs = {
		16843015, 2130968770, 2130968780, 2130968781
	};
	/**
	 * Its stretch 2130969293 through 2130969334 has no gaps and is followed by 2130969336,
	 * 2130969337 and then 2130969341 through 2130969346. marginAttrs, textAttrs and
	 * transitionAttrs repeat most of this stretch, each at its own positions.
	 */
	public static final int[] layoutAttrs = {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
		16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968675, 2130968729,
		2130968730, 2130968731, 2130968792, 2130968937, 2130968938, 2130969031, 2130969145, 2130969146,
		2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154,
		2130969155, 2130969156, 2130969157, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
		2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
		2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
		2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
		2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
		2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332,
		2130969333, 2130969334, 2130969336, 2130969337, 2130969341, 2130969342, 2130969343, 2130969344,
		2130969345, 2130969346, 2130969499, 2130969500, 2130969559, 2130969566, 2130969872, 2130969874,
		2130969888
	};
	/**
	 * Shares the long 2130969293 stretch with layoutAttrs. It has its own smaller-magnitude run,
	 * 16842965 through 16842969, and holds 2130968934, 2130969284 and 2130969353, none of which
	 * occur in layoutAttrs.
	 */
	public static final int[] marginAttrs = {
		16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
		16843071, 16843072, 16843699, 16843700, 16843840, 2130968729, 2130968730, 2130968731, 2130968792,
		2130968934, 2130968937, 2130968938, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149,
		2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
		2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969284, 2130969293, 2130969294,
		2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
		2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
		2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
		2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
		2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
		2130969336, 2130969337, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
		2130969353
	};
	public static final int[] paddingAttrs = {
		2130968940, 2130969570
	};
	/**
	 * Equals layoutAttrs with 16843189 and 16843190 inserted after 16843072, 2130969003 inserted
	 * after 2130968938, and 2130969888 left out. Positions therefore shift between the two:
	 * 16843551 is at position 13 in layoutAttrs but at 15 here.
	 */
	public static final int[] textAttrs = {
		16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
		16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
		16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
		2130968675, 2130968729, 2130968730, 2130968731, 2130968792, 2130968937, 2130968938, 2130969003,
		2130969031, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151,
		2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969159, 2130969160,
		2130969161, 2130969162, 2130969163, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
		2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
		2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
		2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
		2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
		2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969336, 2130969337, 2130969341,
		2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969499, 2130969500, 2130969559,
		2130969566, 2130969872, 2130969874
	};
	public static final int[] thumbAttrs = {
		2130969275, 2130969688
	};
	public static final int[] trackAttrs = {
		16842931, 2130969288, 2130969289, 2130969290, 2130969335, 2130969347, 2130969348
	};
	/**
	 * Holds 2130968982 through 2130968987 consecutively, then 2130968989 and 2130968990. The
	 * number between them, 2130968988, occurs in attrsGroupA but not here, so the position of a
	 * later element is one less than counting from 2130968982 would suggest.
	 */
	public static final int[] animAttrs = {
		2130968682, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968989,
		2130968990
	};
	public static final int[] motionAttrs = {
		2130968680, 2130968681, 2130968728, 2130968856, 2130969036, 2130969190, 2130969661, 2130969801
	};
	public static final int[] shapeAttrs = {
		2130969052
	};
	/**
	 * 2130969052 sits at position 1 here. 2130969203 and 2130969640 also occur in chipAttrs and
	 * stateListAttrs, each time at a different position.
	 */
	public static final int[] strokeAttrs = {
		2130968847, 2130969052, 2130969097, 2130969098, 2130969203, 2130969640, 2130969644
	};
	public static final int[] attrGroup02 = {
		2130968732, 2130968733
	};
	public static final int[] stateListAttrs = {
		16842766, 2130968709, 2130968710, 2130968744, 2130969052, 2130969075, 2130969112, 2130969113,
		2130969203, 2130969215, 2130969445, 2130969580, 2130969601, 2130969619, 2130969627, 2130969640,
		2130969880
	};
	/**
	 * Its one element equals the first element of attrGroup02. The two arrays stay independent
	 * objects, so an edit to one leaves the other unchanged.
	 */
	public static final int[] attrGroup03 = {
		2130968732
	};
	public static final int[] attrGroup04 = {
		2130969263, 2130969366
	};
	public static final int[] attrGroup05 = {
		2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172
	};
	public static final int[] attrGroup06 = {
		16844082, 16844083, 16844095, 16844143, 16844144, 2130969164, 2130969173, 2130969174, 2130969175,
		2130969879
	};
	public static final int[] attrGroup07 = {
		16843017, 16843264, 2130969178
	};
	public static final int[] attrGroup08 = {
		16842755, 16842960, 16842961
	};
	/**
	 * Equals attrGroup08 without its middle value 16842960, so 16842961 moves from position 2
	 * there to position 1 here.
	 */
	public static final int[] attrGroup09 = {
		16842755, 16842961
	};
	public static final int[] sizeAttrs = {
		16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
		16844049, 16844050, 16844051
	};
	/**
	 * 16844052 is one above sizeAttrs' last element, 16844051, yet the two arrays share no
	 * element.
	 */
	public static final int[] minMaxAttrs = {
		16843173, 16844052
	};
	public static final int[] cornerAttrs = {
		2130968672, 2130968763, 2130968956, 2130968977, 2130969541, 2130969602, 2130969603, 2130969604,
		2130969890
	};
	public static final int[] attrGroup10 = {
		2130969388, 2130969389, 2130969390, 2130969543, 2130969545, 2130969546, 2130969548, 2130969550
	};
	/**
	 * Eighteen elements; positions 1 through 11 hold exactly the eleven values of attrGroup67, in
	 * the same order. Position 0 (16843551) and the larger-magnitude tail are what set it apart.
	 */
	public static final int[] elevationAttrs = {
		16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
		16843560, 16843770, 16843840, 2130968981, 2130969185, 2130969499, 2130969501, 2130969872, 2130969874
	};
	/**
	 * Its first sixteen elements, 16843551 through 2130969874, match those of tintAttrs. From
	 * position 16 on, this array holds 2130969892 to 2130969895, while tintAttrs holds 2130969891
	 * to 2130969894. Both have 20 elements.
	 */
	public static final int[] insetAttrs = {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130968981, 2130969185, 2130969499, 2130969501, 2130969872, 2130969874, 2130969892,
		2130969893, 2130969894, 2130969895
	};
	public static final int[] ripplesAttrs = {
		2130968981, 2130969031, 2130969185, 2130969273, 2130969501, 2130969559, 2130969561, 2130969562,
		2130969563, 2130969564, 2130969654, 2130969872
	};
	public static final int[] tintAttrs = {
		16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
		16843840, 2130968981, 2130969185, 2130969499, 2130969501, 2130969872, 2130969874, 2130969891,
		2130969892, 2130969893, 2130969894
	};
	public static final int[] iconAttrs = {
		2130969185, 2130969501, 2130969502, 2130969503, 2130969534, 2130969536, 2130969537, 2130969876,
		2130969877, 2130969878
	};
	/**
	 * Repeats layoutAttrs' 2130969293 stretch but goes from 2130969323 straight to 2130969325.
	 * From there on, its positions are one lower than a gap-free count would give. It ends with
	 * four values of its own, 2130969444, 2130969450, 2130969456 and 2130969460.
	 */
	public static final int[] transitionAttrs = {
		16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
		2130968729, 2130968730, 2130968731, 2130968792, 2130968937, 2130968938, 2130969293, 2130969294,
		2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
		2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
		2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
		2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969325, 2130969326, 2130969327,
		2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969336,
		2130969337, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969444,
		2130969450, 2130969456, 2130969460
	};
	public static final int[] orientationAttrs = {
		16842927, 16842948, 16843046, 16843047, 16843048, 2130969008, 2130969016, 2130969451, 2130969638
	};
	public static final int[] attrGroup11 = {
		16842931, 16842996, 16842997, 16843137
	};
	public static final int[] attrGroup12 = {
		2130969228, 2130969232, 2130969867
	};
	public static final int[] attrGroup13 = {
		16843436, 16843437
	};
	public static final int[] attrGroup14 = {
		2130968702, 2130968703, 2130968704, 2130968705, 2130968709
	};
	public static final int[] attrGroup15 = {
		2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398
	};
	public static final int[] attrGroup16 = {
		16843296, 16843916, 2130969044, 2130969647, 2130969648, 2130969649, 2130969650
	};
	public static final int[] attrGroup17 = {
		16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968709, 2130968710, 2130968965,
		2130969052, 2130969216, 2130969218, 2130969219, 2130969220, 2130969222, 2130969223, 2130969601,
		2130969619, 2130969627, 2130969694, 2130969695, 2130969844
	};
	public static final int[] attrGroup18 = {
		16842766, 2130968797, 2130969617, 2130969653
	};
	public static final int[] attrGroup19 = {
		16843277, 2130968709, 2130968992, 2130968993, 2130968994, 2130968995, 2130969530, 2130969588,
		2130969910, 2130969911, 2130969912
	};
	public static final int[] datePickerAttrs = {
		16843191, 16843192, 16843193, 16843194, 2130969244, 2130969256, 2130969257, 2130969264,
		2130969265, 2130969270
	};
	public static final int[] attrGroup20 = {
		16843237, 2130968785, 2130968799, 2130968801, 2130968802, 2130968803, 2130968804, 2130969601,
		2130969619, 2130969627, 2130969682, 2130969694, 2130969695
	};
	public static final int[] attrGroup21 = {
		16843015, 2130968770, 2130968772, 2130968774, 2130968775, 2130968780, 2130968791, 2130968806,
		2130969076, 2130969083, 2130969882
	};
	public static final int[] attrGroup22 = {
		2130969683, 2130969684
	};
	public static final int[] attrGroup23 = {
		2130969009, 2130969014, 2130969015, 2130969017, 2130969282
	};
	/**
	 * Both elements also occur in attrGroup21, at positions 5 and 10 there. 2130969882 alone forms
	 * attrGroup60, and 2130968780 sits at position 2 of inputAttrs.
	 */
	public static final int[] attrGroup24 = {
		2130968780, 2130969882
	};
	/**
	 * This adjacent pair recurs inside tabAttrs (positions 3 and 4), textAppearanceAttrs,
	 * chipAttrs, materialAttrs and other arrays. The two values keep their relative order in each,
	 * while their absolute positions differ.
	 */
	public static final int[] attrGroup25 = {
		2130969619, 2130969627
	};
	public static final int[] attrGroup26 = {
		2130969805, 2130969806, 2130969807, 2130969808, 2130969862, 2130969863, 2130969864
	};
	public static final int[] attrGroup27 = {
		16843958, 16844159, 2130969365
	};
	public static final int[] attrGroup28 = {
		16842804, 16844159, 2130969365
	};
	public static final int[] attrGroup29 = {
		2130968709, 2130968835, 2130969274
	};
	public static final int[] attrGroup30 = {
		2130969384, 2130969386, 2130969524, 2130969703, 2130969830
	};
	public static final int[] chipGroupAttrs = {
		16842766, 16842960, 16843156, 16843230, 16843231, 16843232
	};
	/**
	 * Shares five of chipGroupAttrs' six values: 16842766, 16842960, 16843156, 16843230 and
	 * 16843231. It has 16843233 where chipGroupAttrs has 16843232.
	 */
	public static final int[] dividerAttrs = {
		16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
		16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968671, 2130968941,
		2130969222, 2130969223, 2130969532, 2130969633, 2130969852
	};
	public static final int[] sheetAttrs = {
		16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969579, 2130969696
	};
	public static final int[] switchPaddingAttrs = {
		2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466
	};
	public static final int[] clockAttrs = {
		2130968675, 2130969031, 2130969498, 2130969500, 2130969559, 2130969872
	};
	public static final int[] attrGroup31 = {
		2130969535, 2130969538
	};
	public static final int[] attrGroup32 = {
		2130968678, 2130968978, 2130969284, 2130969467, 2130969499, 2130969641
	};
	public static final int[] attrGroup33 = {
		2130968996, 2130969285
	};
	public static final int[] attrGroup34 = {
		2130969746, 2130969747, 2130969748
	};
	public static final int[] radioAttrs = {
		16843093, 16843097, 16843173, 2130969387, 2130969619
	};
	public static final int[] calendarAttrs = {
		2130968612, 2130968709, 2130969052, 2130969242, 2130969243, 2130969248, 2130969249, 2130969253,
		2130969254, 2130969255, 2130969267, 2130969268, 2130969269, 2130969270, 2130969279, 2130969452
	};
	public static final int[] attrGroup42 = {
		2130969196, 2130969251, 2130969454, 2130969543, 2130969548, 2130969550, 2130969619, 2130969627
	};
	public static final int[] navigationAttrs = {
		16842931, 16842964, 16842973, 16843039, 2130968747, 2130969014, 2130969015, 2130969042,
		2130969052, 2130969196, 2130969243, 2130969245, 2130969247, 2130969248, 2130969249, 2130969250,
		2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
		2130969266, 2130969268, 2130969270, 2130969271, 2130969452, 2130969619, 2130969627, 2130969697,
		2130969698, 2130969699, 2130969700, 2130969853
	};
	public static final int[] attrGroup35 = {
		2130968832, 2130969745
	};
	public static final int[] attrGroup36 = {
		2130969028, 2130969029, 2130969030, 2130969364, 2130969440, 2130969449, 2130969504, 2130969528,
		2130969539, 2130969854, 2130969855, 2130969856
	};
	public static final int[] attrGroup37 = {
		16843126, 16843465, 2130969540
	};
	public static final int[] attrGroup38 = {
		2130969679
	};
	public static final int[] attrGroup39 = {
		16842972, 16843551, 2130969324, 2130969499, 2130969888
	};
	public static final int[] attrGroup40 = {
		2130969421
	};
	public static final int[] attrGroup41 = {
		2130969458, 2130969883
	};
	public static final int[] attrGroup43 = {
		2130969542, 2130969549
	};
	public static final int[] attrGroup44 = {
		16842948, 16842987, 16842993, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119,
		2130969286, 2130969598, 2130969660, 2130969667
	};
	public static final int[] attrGroup45 = {
		2130969237
	};
	public static final int[] attrGroup46 = {
		2130968739
	};
	public static final int[] attrGroup47 = {
		16842804, 16843087, 16843088, 2130968709, 2130968997, 2130968999, 2130969052, 2130969177,
		2130969204, 2130969524, 2130969694, 2130969695, 2130969828
	};
	public static final int[] attrGroup48 = {
		16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968673, 2130968674,
		2130968692, 2130968699, 2130968709, 2130968837, 2130968932, 2130968998, 2130969192, 2130969196,
		2130969204, 2130969224, 2130969283, 2130969584, 2130969585, 2130969609, 2130969610, 2130969611,
		2130969701, 2130969710, 2130969881, 2130969889
	};
	public static final int[] attrGroup49 = {
		2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968966, 2130968967, 2130968968,
		2130968969, 2130968970
	};
	public static final int[] attrGroup50 = {
		2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130969619,
		2130969627, 2130969694, 2130969695
	};
	public static final int[] attrGroup51 = {
		16843039, 16843040, 16843840, 2130968709, 2130968734, 2130968959, 2130969619, 2130969627
	};
	public static final int[] attrGroup52 = {
		16842766, 16842788, 16843078, 16843486, 16843487, 2130969194, 2130969195, 2130969277, 2130969278,
		2130969459, 2130969802, 2130969803, 2130969804, 2130969809, 2130969810, 2130969811, 2130969815,
		2130969816, 2130969817, 2130969818, 2130969819, 2130969823, 2130969824, 2130969825, 2130969858,
		2130969859, 2130969860, 2130969865, 2130969866, 2130969867
	};
	public static final int[] attrGroup53 = {
		2130969656, 2130969657, 2130969658
	};
	public static final int[] attrGroup54 = {
		16843039, 2130968610, 2130968676, 2130968706, 2130968709, 2130968710, 2130969052, 2130969441,
		2130969619, 2130969627
	};
	public static final int[] attrGroup55 = {
		16842930, 16843126, 16843131, 16843362, 2130969573
	};
	public static final int[] attrGroup56 = {
		16842960, 2130968939
	};
	/**
	 * Same six values as editTextAttrs, in the same order, held in a separate array object.
	 */
	public static final int[] attrGroup57 = {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};
	public static final int[] attrGroup58 = {
		16843161
	};
	public static final int[] attrGroup59 = {
		2130969000
	};
	public static final int[] keyboardAttrs = {
		16843044, 16843045, 16843074, 2130969642, 2130969665, 2130969712, 2130969713, 2130969715,
		2130969812, 2130969813, 2130969814, 2130969857, 2130969869, 2130969870
	};
	public static final int[] attrGroup60 = {
		2130969882
	};
	public static final int[] attrGroup61 = {
		16842754, 16842994, 16843087
	};
	/**
	 * Twenty-seven elements. The first 22 are the consecutive values 2130969716 to 2130969737, so
	 * there a value v sits at position v − 2130969716. Then come 2130969739 at position 22 and
	 * 2130969740, 2130969742, 2130969743 and 2130969744.
	 */
	public static final int[] pathAttrs = {
		2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723,
		2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731,
		2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969739, 2130969740,
		2130969742, 2130969743, 2130969744
	};
	public static final int[] attrGroup62 = {
		16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
		16843108, 16843692, 16844165, 2130969165, 2130969174, 2130969749, 2130969798
	};
	public static final int[] attrGroup63 = {
		2130969793
	};
	public static final int[] materialAttrs = {
		16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968752, 2130968753,
		2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761,
		2130968762, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968979,
		2130968980, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070,
		2130969071, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969084,
		2130969085, 2130969088, 2130969198, 2130969199, 2130969200, 2130969201, 2130969207, 2130969208,
		2130969209, 2130969210, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969567,
		2130969568, 2130969569, 2130969576, 2130969577, 2130969578, 2130969619, 2130969627, 2130969671,
		2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969707, 2130969708,
		2130969709
	};
	public static final int[] attrGroup64 = {
		16842804, 2130969073, 2130969074
	};
	/**
	 * Ten of its values also occur in attrsGroupA: 2130968942 through 2130968947, 2130969383,
	 * 2130969573, 2130969702 and 2130969829, at positions that differ between the two arrays.
	 */
	public static final int[] attrGroup65 = {
		16842927, 16843072, 2130968771, 2130968845, 2130968846, 2130968942, 2130968943, 2130968944,
		2130968945, 2130968946, 2130968947, 2130969383, 2130969385, 2130969442, 2130969452, 2130969522,
		2130969523, 2130969573, 2130969702, 2130969704, 2130969705, 2130969829, 2130969833, 2130969834,
		2130969835, 2130969836, 2130969837, 2130969838, 2130969840, 2130969841
	};
	public static final int[] attrGroup66 = {
		16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968709, 2130969639
	};
	public static final int[] attrGroup67 = {
		16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
		16843770, 16843840
	};
	public static final int[] attrGroup68 = {
		16842960, 2130968698, 2130968935, 2130968936, 2130969047, 2130969285, 2130969496, 2130969559,
		2130969668, 2130969871, 2130969873
	};
	public static final int[] attrGroup69 = {
		2130968939, 2130969593, 2130969594, 2130969595, 2130969596
	};
	public static final int[] attrGroup70 = {
		16842752, 16842970, 2130969544, 2130969547, 2130969800
	};
	public static final int[] attrGroup71 = {
		16842964, 2130968709, 2130968710
	};
	/**
	 * Its single value, 16842948, is position 0 of layoutAttrs, marginAttrs, textAttrs,
	 * transitionAttrs and attrGroup44, and position 1 of orientationAttrs.
	 */
	public static final int[] attrGroup72 = {
		16842948
	};
	/**
	 * Last array in the class, created last during class initialization. Its 16842994 also sits in
	 * dialogAttrs and attrGroup61, and its 16842960 opens several other arrays.
	 */
	public static final int[] attrGroup73 = {
		16842960, 16842994, 16842995
	};
}
