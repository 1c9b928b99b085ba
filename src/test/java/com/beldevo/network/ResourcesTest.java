/*
 * Scans every .java under src/main/java except R.java for R.type.name references of eight types,
 * then for each one reads the id from the compiled R class by reflection, checks that the resource
 * table gives back the same name and type for it, and loads the resource as its type allows. A
 * second pass walks every nested class of R and checks that the table holds each name either not
 * at all or under the same id.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.beltalia.network.R;

/**
 * The resource table that aapt builds answers, through the ids of the given R.java, every
 * resource that the code names, and holds no name of R.java under another id.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * Package of R and of the resource table, which differs from the test's own package.
	 */
	private static final String PKG = "com.beltalia.network";

	@Test
	public void everyResourceTheCodeUsesResolvesThroughGivenIds() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Resources res = ctx.getResources();

		// the names that the sources use, e.g. "string.app_name"
		TreeSet<String> used = new TreeSet<String>();
		// Only these eight types are collected; references of other types are not checked.
		Pattern p = Pattern.compile("R\\.(string|drawable|layout|raw|anim|style|id|color)\\.(\\w+)");
		try (Stream<Path> files = Files.walk(new File("src/main/java").toPath())) {
			// Path.endsWith compares whole name elements, so only files named exactly R.java are
			// skipped.
			for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java")
					&& !x.endsWith("R.java"))::iterator) {
				Matcher m = p.matcher(new String(Files.readAllBytes(f), "UTF-8"));
				while (m.find())
					used.add(m.group(1) + "." + m.group(2));
			}
		}
		// Stops the test passing on an empty scan, e.g. when run from a working directory without
		// src/main/java.
		assertTrue(used.size() > 700);

		for (String u : used) {
			String type = u.substring(0, u.indexOf('.'));
			String name = u.substring(u.indexOf('.') + 1);
			// R$type is the nested class, e.g. R$string; a missing field throws and fails the
			// test.
			int id = Class.forName(PKG + ".R$" + type).getField(name).getInt(null);
			assertEquals(u, name, res.getResourceEntryName(id));
			assertEquals(u, type, res.getResourceTypeName(id));
			if (type.equals("string")) {
				// A string must hold more than whitespace.
				assertFalse(u, res.getString(id).trim().isEmpty());
			} else if (type.equals("drawable")) {
				assertNotNull(u, res.getDrawable(id));
			} else if (type.equals("layout")) {
				// Only gridview and tab are inflated and have their child ids checked; any other
				// layout name is loaded as a drawable.
				if (name.equals("gridview")) {
					View v = LayoutInflater.from(ctx).inflate(id, null);
					assertNotNull(v.findViewById(R.id.ItemImage));
					assertNotNull(v.findViewById(R.id.ItemText));
				} else if (name.equals("tab")) {
					View v = LayoutInflater.from(ctx).inflate(id, null);
					assertNotNull(v.findViewById(R.id.tab_img));
					assertNotNull(v.findViewById(R.id.tab_text));
				} else {
					assertNotNull(u, res.getDrawable(id)); // shapes used as backgrounds
				}
			} else if (type.equals("raw")) {
				try (InputStream in = res.openRawResource(id)) {
					// A raw resource must have at least one byte.
					assertTrue(u, in.read() != -1);
				}
			} else if (type.equals("anim")) {
				assertNotNull(u, AnimationUtils.loadAnimation(ctx, id));
			}
		}
		assertEquals("Insight", res.getString(R.string.app_name));

		// nothing that R.java lists stands in the table under another id
		for (Class<?> c : R.class.getClasses()) {
			for (Field f : c.getFields()) {
				// getIdentifier returns 0 for a name not in the table, which passes; only a
				// different id fails.
				int id = res.getIdentifier(f.getName(), c.getSimpleName(), PKG);
				assertTrue(c.getSimpleName() + "." + f.getName(), id == 0 || id == f.getInt(null));
			}
		}
	}
}
