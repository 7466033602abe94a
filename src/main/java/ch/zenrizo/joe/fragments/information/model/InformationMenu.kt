package ch.zenrizo.joe.fragments.information.model

/*
flow:
1. infoApp -> url
2. infoMachine -> recentCoffeeMachine
3. infoSparePartsShop -> url from api
 */
enum class InformationMenu{
    /**
     * Entries appear in the menu in this order: app manual, machine manual, shop.
     */
    infoApp,
    infoMachine,
    infoSparePartsShop
}
