// Stand-in for NeoForge's Dist: which side runs.
package net.neoforged.api.distmarker;

/**
 * No DEDICATED_SERVER value, unlike NeoForge.
 */
public enum Dist { CLIENT }
