/*
 * Gives Mod Menu a factory that builds the settings screen by passing the parent screen to
 * HappyGhastsConfigScreen.create.
 */
package com.example.happyghastsplus.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class HappyGhastsModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return HappyGhastsConfigScreen::create;
	}
}
