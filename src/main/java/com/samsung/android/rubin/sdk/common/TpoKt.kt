/*
 * Collects the values() of each nested Tpo type listed here into one flat list of TpoContext,
 * built once, and hands that list to callers through a getter.
 */
@file:JvmName("TpoKt")

package com.samsung.android.rubin.sdk.common

/**
 * Spreads each values() array in listing order, so Unknown's entries come first; a nested Tpo type
 * left out here never appears in the result.
 */
private val allTpo = listOf<TpoContext>(
    *Tpo.Unknown.values(),
    *Tpo.SleepTime.values(),
    *Tpo.CommutingTime.values(),
    *Tpo.UpcomingEvent.values(),
    *Tpo.CurrentPlace.values(),
    *Tpo.AltPlace.values(),
    *Tpo.DailyLiving.values(),
    *Tpo.CountryInfo.values(),
    *Tpo.ExercisePlace.values(),
    *Tpo.DestinationPrediction.values(),
    *Tpo.Driving.values(),
    *Tpo.Transporting.values(),
    *Tpo.Commuting.values(),
    *Tpo.Wakeup.values(),
    *Tpo.Trip.values(),
    *Tpo.Refreshing.values(),
    *Tpo.MusicListening.values(),
    *Tpo.Working.values(),
    *Tpo.Studying.values(),
    *Tpo.OnlineShopping.values(),
    *Tpo.Presence.values(),
    *Tpo.Exercising.values(),
    *Tpo.Eating.values(),
    *Tpo.Cooking.values(),
    *Tpo.WatchingSport.values(),
    *Tpo.Gardening.values(),
    *Tpo.CaringPets.values(),
    *Tpo.CaringChildren.values(),
    *Tpo.PlayingGames.values(),
    *Tpo.Relaxing.values(),
    *Tpo.Nightlife.values(),
    *Tpo.Walking.values(),
    *Tpo.Smombie.values()
)

/**
 * Returns the same read-only list on every call rather than rebuilding it.
 */
fun getAllTpo(): List<TpoContext> = allTpo
